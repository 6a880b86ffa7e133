package co.dalnorex.terra

/**
 * One body fat reading in percent, with its timestamp in epoch milliseconds.
 */
data class BodyFatSampleS(
    val timestampInMilli: Long?,
    val bodyFat: Double?
)
