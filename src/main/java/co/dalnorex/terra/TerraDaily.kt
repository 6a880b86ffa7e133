package co.dalnorex.terra

/**
 * Represents the daily data of a user. Every section defaults to an empty object, so a
 * no-argument instance can be filled in place.
 */
data class TerraDaily(
    var metadata: TerraDailyMetaData? = TerraDailyMetaData(),
    var heart_rate_data: TerraHeartRateData? = TerraHeartRateData(),
    var active_durations_data: TerraActiveDurationsData? = TerraActiveDurationsData(),
    var distance_data: TerraDistanceData? = TerraDistanceData(),
    var calories_data: TerraCaloriesData? = TerraCaloriesData()
)
