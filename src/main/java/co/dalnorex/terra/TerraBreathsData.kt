/*
 * Holds one breathing-rate reading: its samples, start and end times, and minimum, maximum and
 * average breaths per minute.
 */
package co.dalnorex.terra

data class TerraBreathsData(
    var samples: Set<BreathSample>? = setOf(),
    var end_time: String? = null,
    var start_time: String? = null,
    var max_breaths_per_min: Double? = null,
    var min_breaths_per_min: Double? = null,
    var avg_breaths_per_min: Double? = null,
    var on_demand_reading: Boolean? = null
)
