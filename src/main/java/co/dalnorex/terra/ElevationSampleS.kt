package co.dalnorex.terra

/**
 * One altitude reading in metres; elevationM starts as null and is set when the point has one.
 */
data class ElevationSampleS(
    val timestampInMilli: Long,
    var elevationM: Double?
)
