package co.dalnorex.terra

/**
 * One blood pressure reading; the conversion passes timestamp, diastolic, systolic by position.
 */
data class BloodPressureSample(
    var timestamp: String? = null,
    var diastolic_bp: Double? = null,
    var systolic_bp: Double? = null
)
