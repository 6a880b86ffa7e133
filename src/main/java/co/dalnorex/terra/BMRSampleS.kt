package co.dalnorex.terra

/**
 * One basal metabolic rate reading, with its timestamp in epoch milliseconds.
 */
data class BMRSampleS(
    val timestampInMilli: Long?,
    val bmr: Double?
)
