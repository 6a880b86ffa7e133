/*
 * Mutable VO2 max reading; both fields are nullable and default to null.
 */
package co.dalnorex.terra

data class Vo2MaxSample (
    var timestamp: String? = null,
    var max_volume_ml_per_min_per_kg: Double? = null
)
