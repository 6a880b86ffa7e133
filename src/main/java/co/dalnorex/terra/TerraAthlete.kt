package co.dalnorex.terra

/**
 * Represents the profile of a user; both fields default to null.
 */
data class TerraAthlete(
    var date_of_birth: String? = null,
    var gender: String? = null
)
