package co.dalnorex.terra

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// Formats epoch milliseconds as an ISO date-time string in the system default time zone.
fun convertMillisecondsToDateTime(timestampInMilli: Long): String {
    // Output depends on the device's default zone. For example, 0 ms in UTC gives
    // "1970-01-01T00:00:00Z[UTC]", with fractional seconds shown only when nonzero.
    val time = Instant.ofEpochMilli(timestampInMilli).atZone(ZoneId.systemDefault())
    return time.format(DateTimeFormatter.ISO_DATE_TIME)
}
/**
 * The result keeps the input set's iteration order, and converted samples that compare equal
 * collapse into one entry.
 */
fun normalizeHeartRateData(hr_samples: Set<HRSampleS>): Set<HRSample> {
    val hrSampleS = LinkedHashSet<HRSample>()
    for (data in hr_samples)
    {
        hrSampleS.add(HRSample(timestamp = convertMillisecondsToDateTime(data.timestampInMilli), hr = data.hr))
    }
    return hrSampleS

}
fun normalizeHRVData(hrv_samples: Set<HRVSampleS>): Set<HRVSampleRMSSD> {
    val hrvSampleS = LinkedHashSet<HRVSampleRMSSD>()
    for (data in hrv_samples)
    {
        hrvSampleS.add(HRVSampleRMSSD(timestamp = convertMillisecondsToDateTime(data.timestampInMilli), hrv_rmssd = data.hrv))
    }
    return hrvSampleS

}
fun normalizeSpo2Data(spo2: Set<Spo2SampleS>): Set<SPO2Sample> {
    val spo2SampleSArray = LinkedHashSet<SPO2Sample>()
    for (data in spo2)
    {
        // A null timestamp throws NullPointerException here, so the whole batch fails instead of
        // just that sample being skipped.
        spo2SampleSArray.add(SPO2Sample(timestamp = convertMillisecondsToDateTime(data.timestampInMilli!!), saturation_percentage = data.spo2Percentage))
    }
    return spo2SampleSArray

}
fun normalizeBreathData(spo2: Set<BreathSampleS>): Set<BreathSample> {
    val spo2SampleSArray = LinkedHashSet<BreathSample>()
    for (data in spo2)
    {
        spo2SampleSArray.add(BreathSample(breaths_per_minute = data.breathPerMin, timestamp = convertMillisecondsToDateTime(data.timestampInMilli)))

    }
    return spo2SampleSArray

}
fun normalizeElevationData(spo2: Set<ElevationSampleS>): Set<ElevationSample> {
    val spo2SampleSArray = LinkedHashSet<ElevationSample>()
    for (data in spo2)
    {
        spo2SampleSArray.add(ElevationSample(elevation_m = data.elevationM, timestamp = convertMillisecondsToDateTime(data.timestampInMilli)))

    }
    return spo2SampleSArray

}
fun normalizeCadenceData(cad: Set<CadenceSampleS>): Set<CadenceSample> {
    val spo2SampleSArray = LinkedHashSet<CadenceSample>()
    for (data in cad)
    {
        // A single null timestamp throws here and aborts the entire conversion.
        spo2SampleSArray.add(CadenceSample(cadence = data.cadence, timestamp = convertMillisecondsToDateTime(data.timestampInMilli!!)))
    }
    return spo2SampleSArray

}
fun normalizePowerData(power: Set<PowerSampleS>): Set<PowerSample> {
    val spo2SampleSArray = LinkedHashSet<PowerSample>()
    for (data in power)
    {
        // A single null timestamp throws here and aborts the entire conversion.
        spo2SampleSArray.add(PowerSample(watt = data.watt, timestamp = convertMillisecondsToDateTime(data.timestampInMilli!!)))
    }
    return spo2SampleSArray

}
