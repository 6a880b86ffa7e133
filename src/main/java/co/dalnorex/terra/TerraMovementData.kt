package co.dalnorex.terra

/**
 * Speed, pace and cadence of an activity. Every figure defaults to null and the cadence samples
 * to an empty set.
 */
data class TerraMovementData(
    var avg_speed_meters_per_second: Double? = null,
    var max_speed_meters_per_second: Double? = null,
    var avg_pace_minutes_per_kilometer: Double? = null,
    var max_pace_minutes_per_kilometer: Double? = null,
    var avg_cadence_rpm: Double? = null,
    var max_cadence_rpm: Double? = null,
    var cadence_samples: Set<CadenceSample>? = setOf()
)
