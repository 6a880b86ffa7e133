package co.dalnorex.terra

/**
 * Fitness device readiness score and information
 *
 */
data class TerraReadinessData(
    var readiness: Double? = null,
    var recovery_level: Long? = null
)
