/*
 * Holds one cadence reading with an optional timestamp string and timer duration.
 */
package co.dalnorex.terra

data class CadenceSample (
        var cadence_rpm: Double? = null,
        var timestamp: String? = null,
        var timer_duration_seconds: Double? = null
)
