package co.dalnorex.terra

/**
 * One heart rate variability (RMSSD) reading, paired with a timestamp in epoch milliseconds.
 */
data class HRVSampleS(
    val hrv: Double,
    val timestampInMilli: Long
)
