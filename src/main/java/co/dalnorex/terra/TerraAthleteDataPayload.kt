package co.dalnorex.terra

/**
 * The athlete response of the REST API; data holds the one profile. Only status is non-null.
 */
data class TerraAthleteDataPayload(
    var message: String?,
    var reference: String?,
    var type: String?,
    var status: String,
    var user: TerraUser?,
    var data: TerraAthlete?
)
