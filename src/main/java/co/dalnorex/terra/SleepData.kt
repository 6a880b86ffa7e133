/*
 * Holds one sleep session's time span, sample sets, and heart-rate and HRV statistics, which may
 * be null.
 */
package co.dalnorex.terra

data class SleepData(
  var startTimeInMilli: Long,
  var endTimeInMilli: Long,
  var spo2: Set<Spo2SampleS>,
  var hr: Set<HRSampleS>,
  var hrv: Set<HRVSampleS>,
  var sleepSamples: Set<SleepSampleS>,
  var avgHr: Long?,
  var minHr: Long?,
  var maxHr: Long?,
  var avgHrv: Double?,
  var respiratoryData: Set<BreathSampleS>,
)
