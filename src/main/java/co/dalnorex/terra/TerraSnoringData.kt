/*
 * Snoring summary; every field defaults to null except samples, which starts as an empty set.
 */
package co.dalnorex.terra

public data class TerraSnoringData(
    var num_snoring_events: Double? = null,
    var samples: Set<SnoringSample>? = setOf(),
    var end_time: String? = null,
    var start_time: String? = null,
    var total_snoring_duration: Double? = null
)
