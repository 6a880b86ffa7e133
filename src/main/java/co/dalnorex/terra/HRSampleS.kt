package co.dalnorex.terra

/**
 * One heart rate reading in beats per minute, paired with a timestamp in epoch milliseconds.
 */
data class HRSampleS(
    val hr: Long,
    val timestampInMilli: Long
)
