/*
 * Holds an optional start_time and end_time pair as strings, both null by default.
 */
package co.dalnorex.terra

data class TerraMenstruationMetaData(
    var start_time: String? = null,
    var end_time: String? = null
)
