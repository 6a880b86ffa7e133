package co.dalnorex.terra

/**
 * One power reading in watts, with its timestamp in epoch milliseconds.
 */
data class PowerSampleS(
    val watt: Double?,
    val timestampInMilli: Long?
)
