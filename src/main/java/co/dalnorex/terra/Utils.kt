package co.dalnorex.terra

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// Formats epoch milliseconds as an ISO date-time string in the system default time zone.
fun Long.convertMillisecondsToDateTime(): String {
    // Output depends on the device's default zone. For example, 0 ms in UTC gives
    // "1970-01-01T00:00:00Z[UTC]", with fractional seconds shown only when nonzero.
    val time = Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault())
    return time.format(DateTimeFormatter.ISO_DATE_TIME)
}
/**
 * The result keeps the input set's iteration order, and converted samples that compare equal
 * collapse into one entry.
 */
fun Set<HRSampleS>.normalizeHeartRateData(): Set<HRSample> {
    val hrSampleS = LinkedHashSet<HRSample>()
    for (data in this)
    {
        hrSampleS.add(HRSample(timestamp = data.timestampInMilli.convertMillisecondsToDateTime(), hr = data.hr))
    }
    return hrSampleS

}
fun Set<HRVSampleS>.normalizeHRVData(): Set<HRVSampleRMSSD> {
    val hrvSampleS = LinkedHashSet<HRVSampleRMSSD>()
    for (data in this)
    {
        hrvSampleS.add(HRVSampleRMSSD(timestamp = data.timestampInMilli.convertMillisecondsToDateTime(), hrv_rmssd = data.hrv))
    }
    return hrvSampleS

}
fun Set<Spo2SampleS>.normalizeSpo2Data(): Set<SPO2Sample> {
    val spo2SampleSArray = LinkedHashSet<SPO2Sample>()
    for (data in this)
    {
        // A null timestamp throws NullPointerException here, so the whole batch fails instead of
        // just that sample being skipped.
        spo2SampleSArray.add(SPO2Sample(timestamp = data.timestampInMilli!!.convertMillisecondsToDateTime(), saturation_percentage = data.spo2Percentage))
    }
    return spo2SampleSArray

}
fun Set<BreathSampleS>.normalizeBreathData(): Set<BreathSample> {
    val spo2SampleSArray = LinkedHashSet<BreathSample>()
    for (data in this)
    {
        spo2SampleSArray.add(BreathSample(breaths_per_minute = data.breathPerMin, timestamp = data.timestampInMilli.convertMillisecondsToDateTime()))

    }
    return spo2SampleSArray

}
fun Set<ElevationSampleS>.normalizeElevationData(): Set<ElevationSample> {
    val spo2SampleSArray = LinkedHashSet<ElevationSample>()
    for (data in this)
    {
        spo2SampleSArray.add(ElevationSample(elevation_m = data.elevationM, timestamp = data.timestampInMilli.convertMillisecondsToDateTime()))

    }
    return spo2SampleSArray

}
fun Set<CadenceSampleS>.normalizeCadenceData(): Set<CadenceSample> {
    val spo2SampleSArray = LinkedHashSet<CadenceSample>()
    for (data in this)
    {
        // A single null timestamp throws here and aborts the entire conversion.
        spo2SampleSArray.add(CadenceSample(cadence_rpm = data.cadence, timestamp = data.timestampInMilli!!.convertMillisecondsToDateTime()))
    }
    return spo2SampleSArray

}
fun Set<PowerSampleS>.normalizePowerData(): Set<PowerSample> {
    val spo2SampleSArray = LinkedHashSet<PowerSample>()
    for (data in this)
    {
        // A single null timestamp throws here and aborts the entire conversion.
        spo2SampleSArray.add(PowerSample(watt = data.watt, timestamp = data.timestampInMilli!!.convertMillisecondsToDateTime()))
    }
    return spo2SampleSArray

}
