package co.dalnorex.terra

/**
 * One body temperature reading, with its timestamp in epoch milliseconds.
 */
data class BodyTemperatureS(
    val timestampInMilli: Long?,
    val temperature: Double?
)
