package co.dalnorex.terra

/**
 * Swimming figures; num_strokes defaults to null, which stays distinct from zero strokes.
 */
data class TerraSwimmingData(
    var num_strokes: Double? = null
)
