package co.dalnorex.terra

/**
 * Micronutrients; both default to null, so a no-argument instance exists.
 */
data class TerraMicrosData(
    var vitaminA_mcg: Double? = null,
    var vitaminC_mg: Double? = null
)
