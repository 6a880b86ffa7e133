package co.dalnorex.terra

/**
 * The user's date of birth and gender as the health store holds them; either may be null.
 */
data class AthleteData(
    var dateOfBirth: String?,
    var gender: String?
)
