package co.dalnorex.terra

/**
 * Summed distance figures. Elevation and swimming default to empty objects, the rest to null.
 */
data class TerraDistanceSummaryData(
    var distance_meters: Double? = null,
    var steps: Double? = null,
    var floors_climbed: Double? = null,
    var elevation: TerraElevationData? = TerraElevationData(),
    var swimming: TerraSwimmingData? = TerraSwimmingData()
)
