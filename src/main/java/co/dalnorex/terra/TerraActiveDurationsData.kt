package co.dalnorex.terra

/**
 * Time spent active, in seconds; null stays distinct from zero.
 */
data class TerraActiveDurationsData(
    var activity_seconds: Double? = null
)
