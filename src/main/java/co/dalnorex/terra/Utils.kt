/*
 * Turns sets of raw samples with epoch-millisecond timestamps into matching sample types with ISO
 * date-time strings, copying each measured value unchanged. Each normalizer walks its input once,
 * formats the timestamp through convertMillisecondsToDateTime and collects results in a
 * LinkedHashSet. An empty input yields an empty set.
 */
package co.dalnorex.terra

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// Formats epoch milliseconds as an ISO date-time string in the system default time zone.
fun Long.convertMillisecondsToDateTime(): String {
    // ISO_DATE_TIME on a zoned value appends the offset and a bracketed zone ID, so the text
    // differs with the host's default zone.
    val time = Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault())
    return time.format(DateTimeFormatter.ISO_DATE_TIME)
}
fun Set<HRSampleS>.normalizeHeartRateData(): Set<HRSample> {
    // Keeps the input set's iteration order; a result equal to one already added is dropped, so
    // the output can be smaller than the input.
    val hrSamples = LinkedHashSet<HRSample>()
    for (data in this)
    {
        hrSamples.add(HRSample(timestamp = data.timestampInMilli.convertMillisecondsToDateTime(), hr = data.hr))
    }
    return hrSamples

}
fun Set<HRVSampleS>.normalizeHRVData(): Set<HRVSampleRMSSD> {
    val hrvSamples = LinkedHashSet<HRVSampleRMSSD>()
    for (data in this)
    {
        hrvSamples.add(HRVSampleRMSSD(timestamp = data.timestampInMilli.convertMillisecondsToDateTime(), hrv_rmssd = data.hrv))
    }
    return hrvSamples

}
fun Set<Spo2SampleS>.normalizeSpo2Data(): Set<SPO2Sample> {
    val spo2Samples = LinkedHashSet<SPO2Sample>()
    for (data in this)
    {
        // A sample with a null timestamp throws NullPointerException here, and no set is returned.
        spo2Samples.add(SPO2Sample(timestamp = data.timestampInMilli!!.convertMillisecondsToDateTime(), saturation_percentage = data.spo2Percentage))
    }
    return spo2Samples

}
fun Set<BreathSampleS>.normalizeBreathData(): Set<BreathSample> {
    val breathSamples = LinkedHashSet<BreathSample>()
    for (data in this)
    {
        breathSamples.add(BreathSample(breaths_per_minute = data.breathPerMin, timestamp = data.timestampInMilli.convertMillisecondsToDateTime()))

    }
    return breathSamples

}
fun Set<ElevationSampleS>.normalizeElevationData(): Set<ElevationSample> {
    val elevationSamples = LinkedHashSet<ElevationSample>()
    for (data in this)
    {
        elevationSamples.add(ElevationSample(elevation_m = data.elevationM, timestamp = data.timestampInMilli.convertMillisecondsToDateTime()))

    }
    return elevationSamples

}
fun Set<CadenceSampleS>.normalizeCadenceData(): Set<CadenceSample> {
    val cadenceSamples = LinkedHashSet<CadenceSample>()
    for (data in this)
    {
        // As in the SpO2 conversion, a null timestamp throws instead of being skipped.
        cadenceSamples.add(CadenceSample(cadence_rpm = data.cadence, timestamp = data.timestampInMilli!!.convertMillisecondsToDateTime()))
    }
    return cadenceSamples

}
fun Set<PowerSampleS>.normalizePowerData(): Set<PowerSample> {
    val powerSamples = LinkedHashSet<PowerSample>()
    for (data in this)
    {
        // A null timestamp throws here too; the watt value is copied as is.
        powerSamples.add(PowerSample(watt = data.watt, timestamp = data.timestampInMilli!!.convertMillisecondsToDateTime()))
    }
    return powerSamples

}
