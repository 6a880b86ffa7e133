package co.dalnorex.terra

/**
 * One oxygen saturation reading in percent; the value comes before the timestamp.
 */
data class Spo2SampleS(
    val spo2Percentage: Double?,
    val timestampInMilli: Long?
)
