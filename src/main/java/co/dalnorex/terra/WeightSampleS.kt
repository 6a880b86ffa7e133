/*
 * Immutable weight reading whose timestamp and weight are nullable but have no defaults.
 */
package co.dalnorex.terra

data class WeightSampleS (
    val timestampInMilli: Long?, val weight: Double?
)
