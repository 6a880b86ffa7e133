package co.dalnorex.terra

/**
 * A heart rate variability sample, as RMSSD; the timestamp is a date-time string.
 */
data class HRVSampleRMSSD(
    var timestamp: String? = null,
    var hrv_rmssd: Double? = null
)
