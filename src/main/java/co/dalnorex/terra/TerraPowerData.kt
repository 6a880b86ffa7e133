package co.dalnorex.terra

/**
 * Power data
 *
 */
data class TerraPowerData(
    var avg_watts: Double? = null,
    var power_samples: Set<PowerSample>? = setOf(),
    var max_watts: Double? = null
)
