/*
 * Holds optional start and end times as raw strings, both null by default.
 */
package co.dalnorex.terra

data class TerraNutritionMetaData(
    var start_time: String? = null,
    var end_time: String? = null,
)
