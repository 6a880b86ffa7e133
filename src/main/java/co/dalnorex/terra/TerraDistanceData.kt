package co.dalnorex.terra

/**
 * Distance data: the summed figures and the samples, both defaulting to empty objects.
 */
data class TerraDistanceData(
    var summary: TerraDistanceSummaryData? = TerraDistanceSummaryData(),
    var detailed: TerraDistanceDetailedData? = TerraDistanceDetailedData()
)
