/*
 * Holds one day's heart-rate, HRV and SpO2 sample sets alongside nullable daily summary figures. A
 * null figure means that value was not provided, and every field stays mutable after construction.
 */
package co.dalnorex.terra

data class DailyData(
    var startTimeMilli: Long,
    var endTimeMilli: Long,
    var hr: MutableSet<HRSampleS>,
    var hrv: MutableSet<HRVSampleS>,
    var spo2: MutableSet<Spo2SampleS>,
    var minHr: Long?,
    var avgHr: Long?,
    var maxHr: Long?,
    var restingHr: Long?,
    var avgHrv: Double?,
    var activityMilliSeconds: Long?,
    var activeEnergyBurnt: Double?,
    var basalEnergyBurnt: Double?,
    var distanceM: Double?,
    var elevationGainedM: Double?,
    var floorsClimbed: Double?,
    var steps: Long?,
    var swimStrokes: Long?,
    var totalEnergyBurnt: Double?
)
