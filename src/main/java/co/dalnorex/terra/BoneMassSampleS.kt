package co.dalnorex.terra

/**
 * One bone mass reading in kilograms, with its timestamp in epoch milliseconds.
 */
data class BoneMassSampleS(
    val timestampInMilli: Long?,
    val boneMass: Double?
)
