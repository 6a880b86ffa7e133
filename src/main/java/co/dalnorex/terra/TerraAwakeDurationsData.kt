/*
 * Groups awake-time counts and durations measured in seconds as nullable Double fields.
 */
package co.dalnorex.terra

/**
 * Every field defaults to null, so a value that was never set stays apart from zero.
 */
data class TerraAwakeDurationsData (
    var num_out_of_bed_events: Double? = null,
    var num_wakeup_events: Double? = null,
    var duration_after_wakeup_seconds: Double? = null,
    var waso: Double? = null,
    var duration_before_sleeping_seconds: Double? = null,
    var duration_long_interruption_seconds: Double? = null,
    var duration_awake_state_seconds: Double? = null,
    var duration_short_interruption_seconds: Double? = null
)
