package co.dalnorex.terra

/**
 * One sleep stage interval: the stage name and its start and end in epoch milliseconds.
 */
data class SleepSampleS(
    val stage: String?,
    val startTimestampInMilli: Long,
    val endTimestampInMilli: Long
)
