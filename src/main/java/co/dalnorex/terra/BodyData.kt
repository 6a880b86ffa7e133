package co.dalnorex.terra

/**
 * One window of body readings, from startTimeInMilli to endTimeInMilli. Body passes the arguments
 * by position, so height comes before weight.
 */
data class BodyData(
    var startTimeInMilli: Long,
    var endTimeInMilli: Long,
    var heightInM: Set<HeightSampleS>?,
    var weightInKg: Set<WeightSampleS>?,
    var bodyFat: Set<BodyFatSampleS>?,
    var hrv: Set<HRVSampleS>?,
    var hr: Set<HRSampleS>?,
    var bmr: Set<BMRSampleS>?,
    var spo2: Set<Spo2SampleS>,
    var bloodGlucose: Set<BloodGlucoseSampleS>?,
    var bloodPressure: Set<BloodPressureSampleS>?,
    var bodyTemperature: Set<BodyTemperatureS>?,
    var boneMass: Set<BoneMassSampleS>?,
    var leanBodyMass: Set<LeanBodySampleS>?,
)
