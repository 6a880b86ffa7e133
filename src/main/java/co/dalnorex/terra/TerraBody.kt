package co.dalnorex.terra

/**
 * Represents the body data of a user. Every section defaults to an empty object, so a
 * no-argument instance can be filled in place.
 */
data class TerraBody(
    var metadata: TerraBodyMetaData? = TerraBodyMetaData(),
    var measurements_data: TerraMeasurementsData? = TerraMeasurementsData(),
    var blood_pressure_data: TerraBloodPressureData? = TerraBloodPressureData(),
    var insulin_data: TerraInsulinData? = TerraInsulinData(),
    var temperature_data: TerraTemperatureData? = TerraTemperatureData(),
    var oxygen_data: TerraOxygenData? = TerraOxygenData(),
    var heart_data: TerraHeartData? = TerraHeartData()
)
