/*
 * Bundles a required status with an optional user and TerraMenstruation list.
 */
package co.dalnorex.terra

/**
 * No property has a default, so callers must pass all six arguments.
 */
data class TerraMenstruationDataPayload(
    var message: String?,
    var reference: String?,
    var type: String?,
    var status: String,
    var user: TerraUser?,
    var data: MutableList<TerraMenstruation>?
)
