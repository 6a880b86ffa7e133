/*
 * Holds oxygen readings and sample sets; only vo2_samples cannot be null, and it defaults to an
 * empty set.
 */
package co.dalnorex.terra

data class TerraOxygenData (
    var saturation_percentage: Double? = null,
    var max_volume_ml_per_min_per_kg: Double? = null,
    var saturation_samples: Set<OxygenSaturationSample>? = emptySet(),
    var vo2_samples: Set<Vo2MaxSample> = emptySet(),
)
