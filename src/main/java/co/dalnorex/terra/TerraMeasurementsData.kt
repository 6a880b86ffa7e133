package co.dalnorex.terra

/**
 * Body measurements, one sample per timestamp; defaults to an empty set.
 */
data class TerraMeasurementsData(
    var measurements: Set<MeasurementDataSample>? = setOf()
)
