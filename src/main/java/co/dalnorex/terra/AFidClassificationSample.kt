package co.dalnorex.terra

/**
 * An Data class to ferry data about afib classification samples
 * The timestamp represents when the classification was recorded
 */
data class AFidClassificationSample(
    var timestamp: String? = null,
    var afib_classification: Int? = null
)
