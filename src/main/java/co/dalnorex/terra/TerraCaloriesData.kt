/*
 * Holds four nullable calorie figures: net intake, net activity, BMR and total burned calories.
 */
package co.dalnorex.terra

data class TerraCaloriesData (
    var net_intake_calories: Double? = null,
    var net_activity_calories: Double? = null,
    var BMR_calories: Double? = null,
    var total_burned_calories: Double? = null
)
