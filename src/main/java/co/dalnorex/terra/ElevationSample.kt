package co.dalnorex.terra

/**
 * An altitude sample in metres; the timestamp is a date-time string.
 */
data class ElevationSample(
    var elevation_m: Double? = null,
    var timestamp: String? = null
)
