/*
 * Wraps the blood pressure samples in a set.
 */
package co.dalnorex.terra

/**
 * The samples default to an empty set.
 */
data class TerraBloodPressureData(
    var blood_pressure_samples: Set<BloodPressureSample> = setOf(),
)
