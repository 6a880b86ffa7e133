package co.dalnorex.terra

/**
 * One position as a [latitude, longitude] pair; the timestamp is a date-time string.
 */
data class PositionSample(
    var latitude_longitude: List<Double>? = null,
    var timestamp: String? = null
)
