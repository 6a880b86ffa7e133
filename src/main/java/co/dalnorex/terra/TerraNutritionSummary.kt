/*
 * Groups water with macro and micro data; the nested objects start as default instances, not null.
 */
package co.dalnorex.terra

data class TerraNutritionSummary(
    var water: Double? = null,
    var macros: TerraMacrosData? = TerraMacrosData(),
    var micros: TerraMicrosData? = TerraMicrosData(),
)
