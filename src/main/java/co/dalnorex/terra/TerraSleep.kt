package co.dalnorex.terra

/**
 * Represents the sleep data of a user
 *
 */
data class TerraSleep(
    var temperature_data: TerraSleepTemperatureData? = TerraSleepTemperatureData(),
    var sleep_durations_data: TerraSleepDurationData? = TerraSleepDurationData(),
    var metadata: TerraSleepMetaData? = TerraSleepMetaData(),
    var respiration_data: TerraRespirationData? = TerraRespirationData(),
    var heart_rate_data: TerraHeartRateData? = TerraHeartRateData(),
    var readiness_data: TerraReadinessData? = TerraReadinessData()
)
