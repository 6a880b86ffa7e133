package co.dalnorex.terra

/**
 * The sleep level from a given time on (0 unknown, 1 awake, 3 out of bed, 4 light, 5 deep, 6 REM).
 */
data class HypnogramSample(
    var timestamp: String? = null,
    var level: Int? = null
)
