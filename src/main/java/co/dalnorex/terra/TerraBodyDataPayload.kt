package co.dalnorex.terra

/**
 * The body response of the REST API. Only status is non-null; no field has a default.
 */
data class TerraBodyDataPayload(
    var message: String?,
    var reference: String?,
    var type: String?,
    var status: String,
    var user: TerraUser?,
    var data: List<TerraBody>?
)
