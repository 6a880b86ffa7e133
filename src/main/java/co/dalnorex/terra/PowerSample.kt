package co.dalnorex.terra

/**
 * A power sample in watts; the timestamp is a date-time string.
 */
data class PowerSample(
    var watt: Double? = null,
    var timestamp: String? = null
)
