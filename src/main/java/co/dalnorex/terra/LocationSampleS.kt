package co.dalnorex.terra

/**
 * One location point. Latitude and longitude start as null and are set once both are known.
 */
data class LocationSampleS(
    var latitude: Double?,
    var longitude: Double?,
    val timestampInMilli: Long?
)
