package co.dalnorex.terra

/**
 * Heart rate data. detailed is never null, so its samples can be set without a null check.
 */
data class TerraHeartRateData(
    var detailed: TerraHeartRateDetailedData = TerraHeartRateDetailedData(),
    var summary: TerraHeartRateSummaryData? = TerraHeartRateSummaryData()
)
