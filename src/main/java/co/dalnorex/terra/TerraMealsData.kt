package co.dalnorex.terra

/**
 * One meal: its name and its macro- and micronutrients. Every field defaults to null.
 */
data class TerraMealsData(
    var name: String? = null,
    var macros: TerraMacrosData? = null,
    var micros: TerraMicrosData? = null
)
