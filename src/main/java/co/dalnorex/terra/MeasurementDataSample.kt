/*
 * Mutable holder for one body-measurement reading; every field is nullable and defaults to null,
 * so callers can set any subset.
 */
package co.dalnorex.terra

data class MeasurementDataSample(
    var measurement_time: String? = null,
    var BMI: Double? = null,
    var BMR: Double? = null,
    var RMR: Double? = null,
    var estimated_fitness_age: Int? = null,
    var skin_fold_mm: Double? = null,
    var fat_percentage: Double? = null,
    var weight_kg: Double? = null,
    var height_cm: Double? = null,
    var bone_mass_g: Double? = null,
    var muscle_mass_g: Double? = null,
    var lean_mass_g: Double? = null,
    var water_percentage: Double? = null,
)
