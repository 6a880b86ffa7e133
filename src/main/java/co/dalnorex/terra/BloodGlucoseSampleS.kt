package co.dalnorex.terra

/**
 * One blood glucose level as the health store reports it, with its timestamp in epoch
 * milliseconds.
 */
data class BloodGlucoseSampleS(
    val timestampInMilli: Long?,
    val bloodGlucodeLevel: Double?
)
