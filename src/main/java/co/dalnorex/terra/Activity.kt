/*
 * Reads exercise sessions from the health data store for a date range and turns each into an
 * ActivityData summary. getActivityData checks permissions, clears the shared activityDataPayload
 * set, queries the sessions, and calls activitySessionRequest once per session. That method runs a
 * raw-sample read and an aggregate read over the session's own span and appends one ActivityData
 * to the set. When every session is in, the set is serialized to JSON, posted through DataPost as
 * "activity", and converted to TerraActivity objects for the callback. Every read waits on its
 * future, so the caller's thread blocks until the store answers.
 */
package co.dalnorex.terra

import android.content.Context
import android.util.Log
import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec
import com.google.android.libraries.healthdata.data.IntervalDataTypes
import com.google.android.libraries.healthdata.data.IntervalReadSpec
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest
import com.google.android.libraries.healthdata.data.ReadDataRequest
import com.google.android.libraries.healthdata.data.SampleDataTypes
import com.google.android.libraries.healthdata.data.SampleReadSpec
import com.google.android.libraries.healthdata.data.SeriesDataTypes
import com.google.android.libraries.healthdata.data.SeriesReadSpec
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec
import com.google.android.libraries.healthdata.data.TimeSpec
import com.google.gson.Gson
import java.util.Date

/**
 * All per-run results live in activityDataPayload, so overlapping getActivityData calls on one
 * instance would add to, and clear, the same set.
 */
class Activity(private val store: HealthStoreManager, private val devId: String, private val context: Context) {

    companion object {
        const val TAG = "ActivityDataGetter"
    }

    private val gson = Gson()
    /**
     * JSON of the last payload built by getActivityData, replaced on each run that passes the
     * permission check.
     */
    private var activityData = ""
    /**
     * Checked with containsAll, so every one of these must be granted, not just some.
     */
    private val requiredPermissions = HealthPermissions.ACTIVITY.permissions_
    /**
     * Gets one ActivityData per session during a run, and is emptied at the start of the next run.
     */
    private val activityDataPayload: MutableSet<ActivityData> = mutableSetOf()

    /**
     * This function will make a data request to the Health Connect libraries
     * This function is only called by getActivityData for every activity recorded
     * @param startTime the start time as provided by the activity session
     * @param endTime the end time as provided by the activity session
     * @param activityType the type of the activity session
     */
    private fun activitySessionRequest(startTime: Date, endTime: Date, activityType: String){
        // The code below reads this response by position, assuming sample sets in the order added
        // here (0 BMR, 1 resting HR, 2 HRV, 3 SpO2) and series sets likewise (0 heart rate, 1
        // location, 2 power, 3 cadence); adding, removing or reordering a spec means updating
        // those indexes.
        val samplesRequest = ReadDataRequest.builder()
        .addSampleReadSpec(
            SampleReadSpec
            .builder(SampleDataTypes.BASAL_METABOLIC_RATE)
            .build()
        )
        .addSampleReadSpec(
            SampleReadSpec
                .builder(SampleDataTypes.RESTING_HEART_RATE)
                .build()
        )
        .addSeriesReadSpec(
            SeriesReadSpec.builder(SeriesDataTypes.HEART_RATE)
                .build()
        )
        .addSampleReadSpec(
        SampleReadSpec
            .builder(SampleDataTypes.HRV_RMSSD)
            .build()
        )
        .addSampleReadSpec(
            SampleReadSpec
                .builder(SampleDataTypes.OXYGEN_SATURATION)
                .build()
        )
        .addSeriesReadSpec(
            SeriesReadSpec.builder(SeriesDataTypes.LOCATION)
                .build()
        )
        .addSeriesReadSpec(
            SeriesReadSpec.builder(SeriesDataTypes.POWER)
                .build()
        )
        .addSeriesReadSpec(
            SeriesReadSpec.builder(SeriesDataTypes.CYCLING_PEDALING_CADENCE)
                .build()
        )
        .setTimeSpec(
            TimeSpec.builder()
            .setStartTime(startTime.toInstant())
            .setEndTime(endTime.toInstant())
            .build()
        ).build()

        // Read by position as well: cumulativeDataList runs 0 steps, 1 active energy, 2 active
        // time, 3 distance, 4 floors, 5 elevation, 6 total energy, 7 swim strokes, and
        // statisticalDataList runs 0 heart rate, 1 HRV, 2 speed, 3 pace.
        val aggregateRequest = ReadAggregatedDataRequest.builder()
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.STEPS)
                    .build()
            )
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.ACTIVE_ENERGY_BURNED)
                    .build()
            )
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.ACTIVE_TIME)
                    .build()
            )
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.DISTANCE)
                    .build()
            )
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.FLOORS_CLIMBED)
                    .build()
            )
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.ELEVATION_GAINED)
                    .build()
            )
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.TOTAL_ENERGY_BURNED)
                    .build()
            )
            .addCumulativeAggregationSpec(
                CumulativeAggregationSpec.builder(IntervalDataTypes.SWIMMING_STROKES)
                    .build()
            )
            .addStatisticalAggregationSpec(
                StatisticalAggregationSpec.builder(SampleDataTypes.HEART_RATE)
                    .build()
            )
            .addStatisticalAggregationSpec(
                StatisticalAggregationSpec.builder(SampleDataTypes.HRV_RMSSD)
                    .build()
            )
            .addStatisticalAggregationSpec(
                StatisticalAggregationSpec.builder(SampleDataTypes.SPEED)
                    .build()
            )
            .addStatisticalAggregationSpec(
                StatisticalAggregationSpec.builder(SampleDataTypes.PACE)
                    .build()
            )
            .setTimeSpec(
                TimeSpec.builder()
                    .setStartTime(startTime.toInstant())
                    .setEndTime(endTime.toInstant())
                    .build()
            ).build()

        // get() blocks until each future completes; a failed read throws out of this method and
        // out of getActivityData, so no payload is posted for that run.
        val samplesDataResponse = store.healthDataStore.readData(samplesRequest).get()
        val aggregateDataResponse = store.healthDataStore.readAggregatedData(aggregateRequest).get()

        // Fresh sets per session, so samples from one session never leak into another session's
        // ActivityData.
        val heartRateSamples: MutableSet<HRSampleS> = mutableSetOf()
        val hrvSamples: MutableSet<HRVSampleS> = mutableSetOf()
        val locationSamples: MutableSet<LocationSampleS> = mutableSetOf()
        val powerSamples: MutableSet<PowerSampleS> = mutableSetOf()
        val cadenceSamples: MutableSet<CadenceSampleS> = mutableSetOf()
        val spo2Samples: MutableSet<Spo2SampleS> = mutableSetOf()
        val elevationSamples: MutableSet<ElevationSampleS> = mutableSetOf()

        // Only the first series entry's values are read and any further entries are ignored; an
        // empty set skips the loop instead of failing on data[0].
        if (samplesDataResponse.seriesDataSets[0].data.isNotEmpty())
            for (data in samplesDataResponse.seriesDataSets[0].data[0].values)
                heartRateSamples.add(HRSampleS(data.longValue, data.time.toEpochMilli()))

        if (samplesDataResponse.seriesDataSets[1].data.isNotEmpty())
            for (data in samplesDataResponse.seriesDataSets[1].data[0].values) {
                // Both holders are built for each point, but each is kept only if its fields
                // exist: a point with altitude and no latitude gives an elevation sample and no
                // location sample.
                val locationSample = LocationSampleS(null, null, data.time.toEpochMilli())
                val elevationSample = ElevationSampleS(data.time.toEpochMilli(), null)

                // Latitude and longitude must both be present, so a location sample never carries
                // only one coordinate.
                if (data.doubleValues.containsKey(SeriesDataTypes.LOCATION.latitude)
                    && data.doubleValues.containsKey(SeriesDataTypes.LOCATION.longitude)
                ) {
                    locationSample.latitude =
                        data.getDoubleValue(SeriesDataTypes.LOCATION.latitude)
                    locationSample.longitude =
                        data.getDoubleValue(SeriesDataTypes.LOCATION.longitude)
                    locationSamples.add(locationSample)
                }
                if (
                    data.doubleValues.containsKey(SeriesDataTypes.LOCATION.altitude)
                ){
                    elevationSample.elevationM =
                        data.getDoubleValue(SeriesDataTypes.LOCATION.altitude)
                    elevationSamples.add(elevationSample)
                }
            }
        // Power and cadence values are read as doubles, unlike heart rate, which uses longValue.
        if (samplesDataResponse.seriesDataSets[2].data.isNotEmpty())
            for (data in samplesDataResponse.seriesDataSets[2].data[0].values)
                powerSamples.add(PowerSampleS(data.doubleValue, data.time.toEpochMilli()))

        if (samplesDataResponse.seriesDataSets[3].data.isNotEmpty())
            for (data in samplesDataResponse.seriesDataSets[3].data[0].values)
                cadenceSamples.add(CadenceSampleS(data.doubleValue, data.time.toEpochMilli()))


        // HRV and SpO2 come from flat sample lists, so every sample in the window is kept, not
        // just the first entry as with the series reads.
        if (samplesDataResponse.sampleDataSets[2].data.isNotEmpty())
            for (data in samplesDataResponse.sampleDataSets[2].data)
                hrvSamples.add(HRVSampleS(data.doubleValue, data.time.toEpochMilli()))

        if (samplesDataResponse.sampleDataSets[3].data.isNotEmpty())
            for (data in samplesDataResponse.sampleDataSets[3].data)
                spo2Samples.add(Spo2SampleS(data.doubleValue, data.time.toEpochMilli()))

        // Scalars are taken by index, e.g. cumulativeDataList[7] is swim strokes and
        // statisticalDataList[3] is pace; a missing total or statistic stays null through the ?.
        // calls. Resting heart rate and BMR use only the first sample found in the session, or
        // null when there is none.
        activityDataPayload.add(
            ActivityData(
                startTime.time,
                endTime.time,
                heartRateSamples,
                hrvSamples,
                activityType = activityType,
                locationSamples,
                powerSamples,
                cadenceSamples,
                spo2Samples,
                elevationSamples,
                minHr = aggregateDataResponse.statisticalDataList[0].min?.longValue,
                avgHr = aggregateDataResponse.statisticalDataList[0].avg?.longValue,
                maxHr = aggregateDataResponse.statisticalDataList[0].max?.longValue,
                restingHeartRate = if (samplesDataResponse.sampleDataSets[1].data.isNotEmpty())
                    samplesDataResponse.sampleDataSets[1].data[0].longValue
                else null,
                avgHrv = aggregateDataResponse.statisticalDataList[1].avg?.doubleValue,
                activityMilliSeconds = aggregateDataResponse.cumulativeDataList[2].total?.longValue,
                activeEnergyBurnt = aggregateDataResponse.cumulativeDataList[1].total?.doubleValue,
                bmrCalories = if (samplesDataResponse.sampleDataSets[0].data.isNotEmpty())
                    samplesDataResponse.sampleDataSets[0].data[0].doubleValue
                else null,
                distanceM = aggregateDataResponse.cumulativeDataList[3].total?.doubleValue,
                avgSpeed = aggregateDataResponse.statisticalDataList[2].avg?.doubleValue,
                speedMin = aggregateDataResponse.statisticalDataList[2].min?.doubleValue,
                maxSpeed = aggregateDataResponse.statisticalDataList[2].max?.doubleValue,
                paceMin = aggregateDataResponse.statisticalDataList[3].min?.doubleValue,
                avgPace = aggregateDataResponse.statisticalDataList[3].avg?.doubleValue,
                maxPace = aggregateDataResponse.statisticalDataList[3].max?.doubleValue,
                elevationGainedM = aggregateDataResponse.cumulativeDataList[5].total?.doubleValue,
                floorsClimbed = aggregateDataResponse.cumulativeDataList[4].total?.doubleValue,
                steps = aggregateDataResponse.cumulativeDataList[0].total?.longValue,
                swimStrokes = aggregateDataResponse.cumulativeDataList[7].total?.longValue,
                totalEnergyBurnt = aggregateDataResponse.cumulativeDataList[6].total?.doubleValue,
            )
        )
    }

    /**
     * This function will fetch the activity sessions and generate summary metrics using Health Connect
     * A data payload containing the summary metrics will be sent to Terra
     * @param startDate the start time you want to fetch data from
     * @param endDate the end time you want to fetch data from
     * @param callback receives the activities converted from the payload
     */
    fun getActivityData(startDate: Date, endDate: Date, callback: (Set<TerraActivity>) -> Unit = {}){
        // If any required permission is missing, the else branch throws PermissionsNotGranted
        // before any read, post or callback happens.
        if(store.checkPermissionsAcquired().containsAll(requiredPermissions)){

            // Clearing first keeps sessions from an earlier call out of this run's payload and
            // callback.
            activityDataPayload.clear()

            // Finds the sessions whose data falls in the requested range; each session then gets
            // its own detailed reads over its own start and end.
            val response = store.healthDataStore.readData(
                ReadDataRequest.builder().addIntervalReadSpec(
                    IntervalReadSpec.builder(IntervalDataTypes.ACTIVITY_SESSION)
                        .build()
                ).setTimeSpec(
                    TimeSpec.builder().setEndTime(endDate.toInstant())
                        .setStartTime(startDate.toInstant())
                        .build()
                ).build()
            ).get()

            // With no sessions the loop is skipped and the payload stays empty.
            if (response.intervalDataSets[0].data.isNotEmpty()) {
                for (data in response.intervalDataSets[0].data) {
                    val startTime = Date.from(data.startTime)
                    val endTime = Date.from(data.endTime)
                    // The session's enum value is passed through as the activityType string stored
                    // in ActivityData.
                    val activityType = data.getEnumValue(IntervalDataTypes.ACTIVITY_SESSION.type)
                    activitySessionRequest(startTime, endTime, activityType)
                }

            }

            // Runs even when no sessions were found, in which case Gson turns the empty set into
            // an empty JSON array, and that is what gets posted.
            activityData = gson.toJson(activityDataPayload)
            // A failure while building or sending the post is only logged; the callback below
            // still runs with the sessions collected.
            try {
                DataPost(devId, context).post(activityData, dataType = "activity", date = startDate.toInstant())
            }catch (e: Exception){
                Log.e(TAG, e.message.toString())
            }
            // The callback gets the same set that was posted, converted, so its contents match
            // what was sent.
            callback(convertActivityPayloadToTerraActivity(activityDataPayload))
        }
        else
            throw PermissionsNotGranted("The permissions for this endpoint has not been fully granted")
    }
}
