package co.dalnorex.terra

/**
 * Time asleep in seconds, in total and per stage, and the number of REM phases. Every field
 * defaults to null.
 */
data class TerraAsleepDurationData(
    var duration_asleep_state_seconds: Double? = null,
    var duration_light_sleep_state_seconds: Double? = null,
    var duration_deep_sleep_state_seconds: Double? = null,
    var duration_REM_sleep_state_seconds: Double? = null,
    var num_REM_events: Double? = null
)
