package co.dalnorex.terra

/**
 * The answer to an authentication request, filled from the JSON; a missing key stays null.
 */
data class AuthenticateUser(
    var status: String? = null,
    var user_id: String? = null,
    var reference_id: String? = null,
    var auth_url: String? = null
)
