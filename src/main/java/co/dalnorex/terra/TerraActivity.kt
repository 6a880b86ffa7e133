package co.dalnorex.terra

/**
 * Represents one activity session of a user. Every section defaults to an empty object, so a
 * no-argument instance can be filled in place.
 */
data class TerraActivity(
    var metadata: TerraActivityMetaData? = TerraActivityMetaData(),
    var distance_data: TerraDistanceData? = TerraDistanceData(),
    var position_data: TerraPositionData? = TerraPositionData(),
    var active_durations_data: TerraActiveDurationsData? = TerraActiveDurationsData(),
    var movement_data: TerraMovementData? = TerraMovementData(),
    var calories_data: TerraCaloriesData? = TerraCaloriesData(),
    var power_data: TerraPowerData? = TerraPowerData(),
    var heart_rate_data: TerraHeartRateData? = TerraHeartRateData(),
    var oxygen_data: TerraOxygenData? = TerraOxygenData()
)
