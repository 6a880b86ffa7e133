package co.dalnorex.terra

/**
 * Elevation gained, in metres; null stays distinct from zero.
 */
data class TerraElevationData(
    var gain_actual_meters: Double? = null
)
