package co.dalnorex.terra

/**
 * Heart information of a body reading; the heart rate section defaults to an empty object.
 */
data class TerraHeartData(
    var heart_rate_data: TerraHeartRateData? = TerraHeartRateData()
)
