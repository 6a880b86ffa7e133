package co.dalnorex.terra

/**
 * One menstruation entry of a REST response; both sections default to empty objects.
 */
data class TerraMenstruation(
    var metadata: TerraMenstruationMetaData? = TerraMenstruationMetaData(),
    var menstruation_data: TerraMenstruationData? = TerraMenstruationData()
)
