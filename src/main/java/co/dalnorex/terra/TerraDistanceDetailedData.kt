package co.dalnorex.terra

/**
 * Distance samples; elevation_samples defaults to an empty set.
 */
data class TerraDistanceDetailedData(
    var elevation_samples: Set<ElevationSample>? = setOf()
)
