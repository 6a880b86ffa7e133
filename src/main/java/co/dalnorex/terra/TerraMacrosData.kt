package co.dalnorex.terra

/**
 * Macronutrients. The conversion passes them by position, in this order; every field defaults to
 * null, so a no-argument instance exists.
 */
data class TerraMacrosData(
    var cholesterol_mg: Double? = null,
    var carbohydrates_g: Double? = null,
    var sodium_mg: Double? = null,
    var fiber_g: Double? = null,
    var sugar_g: Double? = null,
    var protein_mg: Double? = null,
    var calories: Double? = null,
    var fat_g: Double? = null
)
