package co.dalnorex.terra

/**
 * Body temperature readings; defaults to an empty set.
 */
data class TerraTemperatureData(
    var body_temperature_celsius: Set<BodyTemperatureSample>? = setOf()
)
