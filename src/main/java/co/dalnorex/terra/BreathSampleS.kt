/*
 * Holds one breathing-rate reading and its time in epoch milliseconds.
 */
package co.dalnorex.terra

data class BreathSampleS (
        var breathPerMin: Double,
        var timestampInMilli: Long
)
