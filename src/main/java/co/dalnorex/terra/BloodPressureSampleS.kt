/*
 * Immutable holder for one blood pressure reading and its timestamp.
 */
package co.dalnorex.terra

data class BloodPressureSampleS(
    val timestampInMilli: Long?,
    val systolic: Double?,
    val diastolic: Double?
)
