package co.dalnorex.terra

/**
 * Represents one day of nutrition data of a user: its meals and the day's summed totals.
 */
data class TerraNutrition(
    var metadata: TerraNutritionMetaData? = TerraNutritionMetaData(),
    var meals: Set<TerraMealsData>? = setOf(),
    var summary: TerraNutritionSummary? = TerraNutritionSummary()
)
