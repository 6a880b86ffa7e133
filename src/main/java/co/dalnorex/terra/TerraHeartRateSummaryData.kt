package co.dalnorex.terra

/**
 * Heart rate figures in beats per minute and the average RMSSD; each stays null without data.
 */
data class TerraHeartRateSummaryData(
    var avg_hr: Double? = null,
    var min_hr: Double? = null,
    var max_hr: Double? = null,
    var avg_hr_variability_rmssd: Double? = null,
    var resting_hr: Double? = null
)
