package co.dalnorex.terra

/**
 * One height reading in metres; both fields accept null but have no defaults.
 */
data class HeightSampleS(
    val timestampInMilli: Long?,
    val height: Double?
)
