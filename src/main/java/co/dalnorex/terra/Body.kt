/*
 * Reads body-related health readings from a health data store one time window per stride date,
 * turns each window into a BodyData record, posts the whole batch as JSON and hands a converted
 * copy to a callback. getBodyData first checks permissions, then for each date builds a window,
 * sends one read request with eleven sample specs and one heart-rate series spec, and blocks until
 * the response arrives. It maps each returned data set by its position into typed sample sets. The
 * records gather in a set held as a field, which each call clears, then serializes once, posts
 * through DataPost and converts for the callback.
 */
package co.dalnorex.terra

import android.content.Context
import android.util.Log
import com.google.android.libraries.healthdata.data.ReadDataRequest
import com.google.android.libraries.healthdata.data.SampleDataTypes
import com.google.android.libraries.healthdata.data.SampleReadSpec
import com.google.android.libraries.healthdata.data.SeriesDataTypes
import com.google.android.libraries.healthdata.data.SeriesReadSpec
import com.google.android.libraries.healthdata.data.TimeSpec
import com.google.gson.Gson
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * Holds the store, device id and context for the duration of calls to getBodyData, which is the
 * only entry point here.
 */
public class Body(
    private val store: HealthStoreManager,
    private val devId: String,
    private val context: Context
) {
    /**
     * Single Gson instance reused to serialize the payload set on every call.
     */
    private val gson = Gson()
    /**
     * Holds the JSON of the most recent call's payloads and is overwritten at the end of each
     * getBodyData run.
     */
    private var bodyData = ""
    /**
     * Permission set that checkPermissionsAcquired must fully contain before any read is
     * attempted.
     */
    private val requiredPermissions = HealthPermissions.BODY.permissions_
    /**
     * Collects one BodyData per day window across a single call; it lives on the instance, so its
     * contents persist between calls until cleared.
     */
    private val bodyDataPayloads: MutableSet<BodyData> = mutableSetOf()

    /**
     * Reads, posts and returns body data for every stride date between startDate and endDate, and
     * throws before touching any state if permissions are missing.
     */
    @Throws(PermissionsNotGranted::class)
    fun getBodyData(startDate: Date, endDate: Date, callback: (Set<TerraBody>) -> Unit = {}) {
        // containsAll means one missing permission is enough to reject the whole call, and no
        // partial read is made.
        if(!store.checkPermissionsAcquired().containsAll(requiredPermissions)){
            throw PermissionsNotGranted("The permissions for this endpoint has not been fully granted")
        }
        // Clearing first keeps the days from a previous call out of this call's post and callback.
        bodyDataPayloads.clear()
        for (date in store.strideDay(startDate, endDate)) {

            // Both bounds are assigned in every branch below, so each window is fully defined
            // before the read request uses it.
            var instantStartTime: Instant
            var instantEndTime: Instant
            // The first day starts at the exact requested start and runs to the next UTC midnight,
            // because Instant.truncatedTo(DAYS) works in UTC, or to endDate if that comes first. For
            // example, a start of 10:30 UTC on day D gives a window from 10:30 to 00:00 UTC on day
            // D+1.
            if (date == startDate) {
                instantStartTime = date.toInstant()
                instantEndTime = minOf(Instant.ofEpochMilli(date.time + 86400000).truncatedTo(
                    ChronoUnit.DAYS
                ), endDate.toInstant())
            } else {
                // A later date whose 24-hour stride would pass endDate is the last window, so it
                // ends at endDate instead of the next midnight. For example, with a date of 08:00
                // UTC on day D and an endDate of 15:00 UTC on day D, 08:00 on D+1 is past the end,
                // so the window runs from 00:00 to 15:00 UTC on day D.
                if (date.time.plus(86400000) > endDate.time) {
                    instantStartTime = date.toInstant().truncatedTo(ChronoUnit.DAYS)
                    instantEndTime = endDate.toInstant()
                } else {
                    // A full middle day runs from this date's UTC midnight to the next UTC
                    // midnight; 86400000 ms is exactly 24 hours.
                    instantStartTime = date.toInstant().truncatedTo(ChronoUnit.DAYS)
                    instantEndTime = Instant.ofEpochMilli(date.time + 86400000).truncatedTo(
                        ChronoUnit.DAYS
                    )
                }
            }

            // The sample data sets in the response follow the order of the read specs added here
            val readRequest = ReadDataRequest.builder()
                .addSampleReadSpec(
                    SampleReadSpec.builder(SampleDataTypes.WEIGHT).build()
                )
                .addSampleReadSpec(
                    SampleReadSpec.builder(SampleDataTypes.HEIGHT).build()
                )
                .addSampleReadSpec(
                    SampleReadSpec.builder(SampleDataTypes.BLOOD_PRESSURE).build()
                )
                .addSampleReadSpec(
                    SampleReadSpec.builder(SampleDataTypes.BLOOD_GLUCOSE).build()
                )
                .addSampleReadSpec(
                    SampleReadSpec.builder(SampleDataTypes.LEAN_BODY_MASS).build()
                )
                .addSampleReadSpec(
                    SampleReadSpec.builder(SampleDataTypes.BODY_FAT).build()
                )
                .addSampleReadSpec(
                    SampleReadSpec.builder(SampleDataTypes.BODY_TEMPERATURE).build()
                )
                .addSampleReadSpec(
                    SampleReadSpec.builder(SampleDataTypes.BONE_MASS).build()
                )
                .addSampleReadSpec(
                    SampleReadSpec.builder(SampleDataTypes.OXYGEN_SATURATION).build()
                )
                .addSampleReadSpec(
                    SampleReadSpec.builder(SampleDataTypes.BASAL_METABOLIC_RATE).build()
                )
                .addSampleReadSpec(
                    SampleReadSpec.builder(SampleDataTypes.HRV_RMSSD).build()
                )
                .addSeriesReadSpec(
                    SeriesReadSpec.builder(SeriesDataTypes.HEART_RATE).build()
                )
                .setTimeSpec(
                    TimeSpec.builder()
                        .setStartTime(instantStartTime)
                        .setEndTime(instantEndTime).build()
                ).build()
            // The read is issued once per window, so a multi-day range makes one store round trip
            // per day.
            val future = store.healthDataStore.readData(readRequest)
            // Future.get blocks the calling thread until the store answers, and any exception it
            // throws propagates out of getBodyData uncaught.
            val readDataResponse = future.get()
            // Each window starts with fresh, empty sets, so samples never leak from one day's
            // record into the next.
            val bloodPressureSamples = mutableSetOf<BloodPressureSampleS>()
            val bloodGlucoseSamples = mutableSetOf<BloodGlucoseSampleS>()
            val weightSamples = mutableSetOf<WeightSampleS>()
            val heightSamples = mutableSetOf<HeightSampleS>()
            val bodyFatSamples = mutableSetOf<BodyFatSampleS>()
            val leanBodySamples = mutableSetOf<LeanBodySampleS>()
            val hrSamples = mutableSetOf<HRSampleS>()
            val hrvSamples = mutableSetOf<HRVSampleS>()
            val bmrSamples = mutableSetOf<BMRSampleS>()
            val boneMassSamples = mutableSetOf<BoneMassSampleS>()
            val bodyTemperatureSamples = mutableSetOf<BodyTemperatureS>()
            val spo2Samples = mutableSetOf<Spo2SampleS>()

            // Index 0 is weight because the weight spec was added first; indices 0 to 10 follow
            // the eleven sample specs in order, so inserting or reordering a spec shifts every
            // index below.
            if(readDataResponse.sampleDataSets[0].data.isNotEmpty()) {
                for (data in readDataResponse.sampleDataSets[0].data) {
                    val weight = data.getDoubleValue()
                    val timestamp = data.time.toEpochMilli()

                    weightSamples.add(
                        WeightSampleS(
                            timestamp,
                            weight
                        )
                    )
                }
            }

            if(readDataResponse.sampleDataSets[1].data.isNotEmpty()) {
                for (data in readDataResponse.sampleDataSets[1].data) {
                    val height = data.getDoubleValue()
                    val timestamp = data.time.toEpochMilli()

                    heightSamples.add(
                        HeightSampleS(
                            timestamp,
                            height
                        )
                    )
                }
            }

            // Blood pressure records carry two fields, so each is read by its own key rather than
            // through the single-value getter.
            if(readDataResponse.sampleDataSets[2].data.isNotEmpty()) {
                for (data in readDataResponse.sampleDataSets[2].data) {
                    val systolic = data.getDoubleValue(SampleDataTypes.BLOOD_PRESSURE.systolic)
                    val timestamp = data.time.toEpochMilli()
                    val diastolic = data.getDoubleValue(SampleDataTypes.BLOOD_PRESSURE.diastolic)

                    // BloodPressureSampleS is a data class, so two readings with the same
                    // timestamp, systolic and diastolic values collapse into one set entry.
                    bloodPressureSamples.add(
                        BloodPressureSampleS(
                            timestamp,
                            systolic,
                            diastolic
                        )
                    )
                }
            }

            if(readDataResponse.sampleDataSets[3].data.isNotEmpty()) {
                for (data in readDataResponse.sampleDataSets[3].data) {
                    val bloodGlucose = data.getDoubleValue(SampleDataTypes.BLOOD_GLUCOSE.level)
                    val timestamp = data.time.toEpochMilli()

                    bloodGlucoseSamples.add(
                        BloodGlucoseSampleS(
                            timestamp,
                            bloodGlucose
                        )
                    )
                }
            }

            if(readDataResponse.sampleDataSets[4].data.isNotEmpty()) {
                for (data in readDataResponse.sampleDataSets[4].data) {
                    val leanBodyMass = data.getDoubleValue()
                    val timestamp = data.time.toEpochMilli()

                    leanBodySamples.add(
                        LeanBodySampleS(
                            timestamp,
                            leanBodyMass
                        )
                    )
                }
            }

            if(readDataResponse.sampleDataSets[5].data.isNotEmpty()) {
                for (data in readDataResponse.sampleDataSets[5].data) {
                    val bodyFat = data.getDoubleValue()
                    val timestamp = data.time.toEpochMilli()

                    bodyFatSamples.add(
                        BodyFatSampleS(
                            timestamp,
                            bodyFat
                        )
                    )
                }
            }

            if(readDataResponse.sampleDataSets[6].data.isNotEmpty()) {
                for (data in readDataResponse.sampleDataSets[6].data) {
                    val bodyTemperature = data.getDoubleValue()
                    val timestamp = data.time.toEpochMilli()

                    bodyTemperatureSamples.add(
                        BodyTemperatureS(
                            timestamp,
                            bodyTemperature
                        )
                    )
                }
            }

            if(readDataResponse.sampleDataSets[7].data.isNotEmpty()) {
                for (data in readDataResponse.sampleDataSets[7].data) {
                    val boneMass = data.getDoubleValue()
                    val timestamp = data.time.toEpochMilli()

                    boneMassSamples.add(
                        BoneMassSampleS(
                            timestamp,
                            boneMass
                        )
                    )
                }
            }

            // Index 8 matches the oxygen saturation spec; the value comes before the timestamp in
            // this constructor call.
            if(readDataResponse.sampleDataSets[8].data.isNotEmpty()) {
                for (data in readDataResponse.sampleDataSets[8].data) {
                    val spo2 = data.getDoubleValue()
                    val timestamp = data.time.toEpochMilli()

                    spo2Samples.add(
                        Spo2SampleS(
                            spo2,
                            timestamp
                        )
                    )
                }
            }

            if(readDataResponse.sampleDataSets[9].data.isNotEmpty()) {
                for (data in readDataResponse.sampleDataSets[9].data) {
                    val bmr = data.getDoubleValue()
                    val timestamp = data.time.toEpochMilli()

                    bmrSamples.add(
                        BMRSampleS(
                            timestamp,
                            bmr
                        )
                    )
                }
            }

            // Index 10 is the HRV RMSSD spec, the last sample spec added.
            if(readDataResponse.sampleDataSets[10].data.isNotEmpty()) {
                for (data in readDataResponse.sampleDataSets[10].data) {
                    val hrvRMSSD = data.getDoubleValue()
                    val timestamp = data.time.toEpochMilli()

                    hrvSamples.add(
                        HRVSampleS(
                            hrvRMSSD,
                            timestamp
                        )
                    )
                }
            }

            // Series index 0 is heart rate, the only series spec, and the series sets are counted
            // separately from the sample sets.
            if(readDataResponse.seriesDataSets[0].data.isNotEmpty()) {
                for (data in readDataResponse.seriesDataSets[0].data) {
                    // A series record holds many points, so the inner loop flattens them and gives
                    // each point its own timestamp rather than the record's.
                    for (hr in data.values) {
                        val heartRateBPM = hr.longValue
                        val timestamp = hr.time.toEpochMilli()

                        hrSamples.add(
                            HRSampleS(
                                heartRateBPM,
                                timestamp,
                            )
                        )
                    }
                }
            }

            // Arguments are positional, so their order must follow BodyData's constructor, which
            // differs from the read-spec order; the window bounds come first as epoch
            // milliseconds.
            val bodyObject = BodyData(
                instantStartTime.toEpochMilli(),
                instantEndTime.toEpochMilli(),
                heightSamples,
                weightSamples,
                bodyFatSamples,
                hrvSamples,
                hrSamples,
                bmrSamples,
                spo2Samples,
                bloodGlucoseSamples,
                bloodPressureSamples,
                bodyTemperatureSamples,
                boneMassSamples,
                leanBodySamples,
            )
            // One record is added per window, including windows where every sample set is empty.
            bodyDataPayloads.add(bodyObject)
        }

        // The whole multi-day set is serialized once into a single JSON array instead of being
        // posted per day.
        bodyData = gson.toJson(bodyDataPayloads)
        try {
            val dataPost = DataPost(devId, context)
            // The batch is tagged with the request's start instant, not with each window's own
            // start.
            dataPost.post(
                bodyData,
                dataType = "body",
                date = startDate.toInstant()
            )
        } catch (e: Exception) {
            // Any failure from creating or running the post is only logged, so the callback below
            // still runs when the upload fails.
            Log.e("ActivityDataGetter", e.message.toString())
        }
        // The callback gets data converted from the in-memory payloads whether or not the post
        // succeeded, and the default callback does nothing.
        callback.invoke(convertBodyPayloadToTerraBody(bodyDataPayloads))
    }

    companion object {
        const val TAG = "BodyDataGetter"
    }
}
