/*
 * Wraps one optional summary polyline string, null by default.
 */
package co.dalnorex.terra

data class TerraPolylineMapData (
    var summary_polyline: String? = null,
)
