package co.dalnorex.terra

/**
 * Object containing important information for users
 *
 */
data class TerraResponse(
    val message: String = "Data sent to webhook",
    val status: String = "Success",
)
