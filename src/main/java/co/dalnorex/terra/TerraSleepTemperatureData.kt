/*
 * Holds one nullable temperature delta, null by default, so construction with no arguments works.
 */
package co.dalnorex.terra

public data class TerraSleepTemperatureData(
    var delta: Double? = null
)
