package co.dalnorex.terra

/**
 * A breathing rate sample in breaths per minute; the timestamp is a date-time string.
 */
data class BreathSample(
    var breaths_per_minute: Double? = null,
    var timestamp: String? = null
)
