package co.dalnorex.terra

/**
 * One blood glucose level, in the unit the health store reports; the timestamp comes first.
 */
data class GlucoseDataSample(
    var timestamp: String? = null,
    var blood_glucose_level: Double? = null
)
