/*
 * Holds two optional sleep durations in seconds, each null until assigned.
 */
package co.dalnorex.terra

data class TerraOtherDurationsData(
    var duration_unmeasurable_sleep_seconds: Double? = null,
    var duration_in_bed_seconds: Double? = null,
)
