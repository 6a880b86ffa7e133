package co.dalnorex.terra

/**
 * One lean body mass reading in kilograms, with its timestamp in epoch milliseconds.
 */
data class LeanBodySampleS(
    val timestampInMilli: Long?,
    val leanBodyMass: Double?
)
