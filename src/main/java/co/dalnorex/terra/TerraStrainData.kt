/*
 * Wraps a single nullable strain level that defaults to null.
 */
package co.dalnorex.terra

public data class TerraStrainData(
    var strain_level: Double? = null
)
