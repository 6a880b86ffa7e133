package co.dalnorex.terra

/**
 * The body of a failed REST request; both fields are filled from the JSON and may be null.
 */
data class TerraErrorPayload(
    var status: String? = null,
    var message: String? = null
)
