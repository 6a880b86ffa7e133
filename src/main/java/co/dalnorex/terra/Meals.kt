package co.dalnorex.terra

/**
 * One nutrition entry as the health store records it; a value the entry does not record is null.
 */
data class Meals(
    var name: String?,
    var cholesterol: Double?,
    var totalCarbohydrate: Double?,
    var sodium: Double?,
    var fiber: Double?,
    var sugar: Double?,
    var protein: Double?,
    var calories: Double?,
    var totalFat: Double?,
    var vitaminA: Double?,
    var vitaminC: Double?,
)
