package co.dalnorex.terra

/**
 * An oxygen saturation sample in percent; the timestamp is a date-time string.
 */
data class SPO2Sample(
    var timestamp: String? = null,
    var saturation_percentage: Double? = null
)
