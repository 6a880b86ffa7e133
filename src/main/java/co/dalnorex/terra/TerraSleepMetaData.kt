/*
 * Sleep timing fields, all nullable and null by default; start and end times are kept as strings.
 */
package co.dalnorex.terra

public data class TerraSleepMetaData(
    var sleep_efficiency: Double? = null,
    var end_time: String? = null,
    var start_time: String? = null,
    var sleep_duration_planned: Double? = null
)
