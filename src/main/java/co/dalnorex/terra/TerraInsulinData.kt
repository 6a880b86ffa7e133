package co.dalnorex.terra

/**
 * Blood glucose readings; defaults to an empty set.
 */
data class TerraInsulinData(
    var blood_glucose_samples: Set<GlucoseDataSample>? = setOf()
)
