/*
 * Pairs an optional cadence value with an optional epoch-millisecond time.
 */
package co.dalnorex.terra

data class CadenceSampleS (
        val cadence: Double?,
        val timestampInMilli: Long?
)
