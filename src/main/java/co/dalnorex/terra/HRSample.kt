package co.dalnorex.terra

/**
 * A heart rate sample in beats per minute; the timestamp is a date-time string.
 */
data class HRSample(
    var timestamp: String? = null,
    var hr: Long? = null
)
