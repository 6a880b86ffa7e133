package co.dalnorex.terra

/**
 * One body temperature reading in degrees Celsius; the timestamp comes first.
 */
data class BodyTemperatureSample(
    var timestamp: String? = null,
    var temperature_celsius: Double? = null
)
