/*
 * Groups one sleep response; only status is non-null, and no field has a default, so all six must
 * be given.
 */
package co.dalnorex.terra

public data class TerraSleepDataPayload(
        var message: String?,
        var reference: String?,
        var type: String?,
        var status: String,
        var user: TerraUser?,
        var data: List<TerraSleep>?
)
