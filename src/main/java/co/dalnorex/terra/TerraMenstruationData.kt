/*
 * Holds cycle figures as mutable, nullable properties: counts and phases as Double, flags and
 * times as String.
 */
package co.dalnorex.terra

/**
 * Every property defaults to null, so an empty instance can be built with no arguments.
 */
data class TerraMenstruationData(
    var period_start_data: String? = null,
    var day_in_cycle: Double? = null,
    var period_length_in_days: Double? = null,
    var current_phase: Double? = null,
    var length_of_current_phase_in_days: Double? = null,
    var days_until_next_phase: Double? = null,
    var predicted_cycle_length_in_days: Double? = null,
    var is_predicted_cycle: String? = null,
    var cycle_length_in_days: Double? = null,
    var last_updated_time: String? = null
)
