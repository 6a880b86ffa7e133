/*
 * Groups sleep durations; every field defaults to a newly built object or an empty set, not null,
 * though null may be assigned later.
 */
package co.dalnorex.terra

public data class TerraSleepDurationData(
    var awake: TerraAwakeDurationsData? = TerraAwakeDurationsData(),
    var other: TerraOtherDurationsData? = TerraOtherDurationsData(),
    var asleep: TerraAsleepDurationData? = TerraAsleepDurationData(),
    var hypnogram_samples: Set<HypnogramSample>? = setOf()
)
