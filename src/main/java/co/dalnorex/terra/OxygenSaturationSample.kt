package co.dalnorex.terra

/**
 * One oxygen saturation reading in percent; unlike most samples, the value comes first.
 */
data class OxygenSaturationSample(
    var percentage: Double? = null,
    var timestamp: String? = null
)
