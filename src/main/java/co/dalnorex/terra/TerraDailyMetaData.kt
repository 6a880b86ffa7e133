package co.dalnorex.terra

/**
 * The bounds of a daily window, as date-time strings that nothing here parses.
 */
data class TerraDailyMetaData(
    var start_time: String? = null,
    var end_time: String? = null
)
