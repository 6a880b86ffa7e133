package co.dalnorex.terra

/**
 * The bounds of an activity session and its name (the activity type); all default to null.
 */
data class TerraActivityMetaData(
    var name: String? = null,
    var start_time: String? = null,
    var end_time: String? = null
)
