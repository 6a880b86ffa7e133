/*
 * Holds one time window's nutrition totals, water total and meals; the nullable fields stay null
 * when the store reports no total.
 */
package co.dalnorex.terra

data class NutritionData(
    var startTimeMilli: Long,
    var endTimeMilli: Long,
    var meals: Set<Meals>,
    var sodium: Double? = null,
    var protein: Double? = null,
    var totalCarbohydrate: Double? = null,
    var fiber: Double? = null,
    var cholesterol: Double? = null,
    var totalFat: Double? = null,
    var sugar: Double? = null,
    var vitaminC: Double? = null,
    var vitaminA: Double? = null,
    var calories: Double? = null,
    var water: Double? = null,
)
