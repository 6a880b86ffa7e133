package co.dalnorex.terra

/**
 * One activity session from startTimeMilli to endTimeMilli: its sample sets, then the aggregates,
 * each null when the store had no data for it.
 */
data class ActivityData(
    var startTimeMilli: Long,
    var endTimeMilli: Long,
    var hr: Set<HRSampleS>,
    var hrv: Set<HRVSampleS>,
    var activityType: String,
    var location: Set<LocationSampleS>,
    var power: Set<PowerSampleS>,
    var cadence: Set<CadenceSampleS>,
    var oxygenSat: Set<Spo2SampleS>,
    var elevation: Set<ElevationSampleS>,
    var minHr: Long?,
    var avgHr: Long?,
    var maxHr: Long?,
    var restingHeartRate: Long?,
    var avgHrv: Double?,
    var activityMilliSeconds: Long?,
    var activeEnergyBurnt: Double?,
    var bmrCalories: Double?,
    var distanceM: Double?,
    var avgSpeed: Double?,
    var speedMin: Double?,
    var maxSpeed: Double?,
    var paceMin: Double?,
    var avgPace: Double?,
    var maxPace: Double?,
    var elevationGainedM: Double?,
    var floorsClimbed: Double?,
    var steps: Long?,
    var swimStrokes: Long?,
    var totalEnergyBurnt: Double?,
)
