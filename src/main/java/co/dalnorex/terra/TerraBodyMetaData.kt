package co.dalnorex.terra

/**
 * The bounds of a body data window, as date-time strings that nothing here parses.
 */
data class TerraBodyMetaData(
    var start_time: String? = null,
    var end_time: String? = null
)
