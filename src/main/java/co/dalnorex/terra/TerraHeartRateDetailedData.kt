package co.dalnorex.terra

/**
 * The heart rate and heart rate variability samples; both default to empty sets.
 */
data class TerraHeartRateDetailedData(
    var hr_samples: Set<HRSample>? = setOf(),
    var hrv_samples_rmssd: Set<HRVSampleRMSSD>? = setOf()
)
