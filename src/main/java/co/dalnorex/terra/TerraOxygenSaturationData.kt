/*
 * Holds SPO2 samples with a string time window and an optional on-demand flag.
 */
package co.dalnorex.terra

data class TerraOxygenSaturationData(
    var samples: Set<SPO2Sample>? = emptySet(),
    var end_time: String? = null,
    var start_time: String? = null,
    var on_demand_reading: Boolean? = null,
)
