package co.dalnorex.terra

/**
 * The user a REST response belongs to; every field defaults to null.
 */
data class TerraUser(
    var user_id: String? = null,
    var provider: String? = null,
    var reference_id: String? = null
)
