package co.dalnorex.terra

/**
 * Position data
 *
 */
data class TerraPositionData(
    var start_pos_lat_lng: List<Double>? = listOf(),
    var position_samples: Set<PositionSample>? = setOf(),
    var centre_pos_lat_lng: List<Double>? = listOf(),
    var end_pos_lat_lng: List<Double>? = listOf()
)
