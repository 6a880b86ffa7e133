/*
 * One distance reading; every field is optional and defaults to null.
 */
package co.dalnorex.terra

data class DistanceSample(
    var distance_meters: Double? = null,
    var timestamp: String? = null,
    var timer_duration_seconds: Double? = null
)
