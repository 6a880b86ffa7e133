/*
 * Reads health-store data one day-sized window at a time between two dates and builds one
 * DailyData record per window. It then posts all records as a single JSON batch and hands them to
 * a callback. getDailyData drives everything. It checks permissions, clears the instance's payload
 * set and asks store.strideDay for the days. For each day it sends a raw-sample request and an
 * aggregate request over the same window, and picks values out of the responses by position. After
 * the loop the payloads are serialized with Gson, posted through DataPost under the "daily" type
 * and converted for the callback.
 */
package co.dalnorex.terra

import android.content.Context
import android.util.Log

import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec
import com.google.android.libraries.healthdata.data.IntervalDataTypes
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest
import com.google.android.libraries.healthdata.data.ReadDataRequest
import com.google.android.libraries.healthdata.data.SampleDataTypes
import com.google.android.libraries.healthdata.data.SampleReadSpec
import com.google.android.libraries.healthdata.data.SeriesDataTypes
import com.google.android.libraries.healthdata.data.SeriesReadSpec
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec
import com.google.android.libraries.healthdata.data.TimeSpec
import com.google.android.libraries.healthdata.permission.Permission
import com.google.gson.Gson

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * A class to handle reading in and posting daily data.
 * @property store The [HealthStoreManager] object that will be used to read the data
 * @property devId The developer ID of the developer using the Terra API
 * @property context An Android [Context] instance
 */
class Daily(private val store: HealthStoreManager, private val devId :String, private val context: Context) {

    companion object {
        const val TAG = "DailyDataGetter"
    }

    /**
     * This gets the daily data as an instance of [TerraDaily] as well as posting the data.
     * @param startDate The start date from which you want your data to be read in
     * @param endDate The date until which you want the data to be read in
     * @param callback The callback that is triggered, returning a set of [TerraDaily].
     */
    @Throws(PermissionsNotGranted::class)
    fun getDailyData(startDate: Date, endDate: Date, callback: (Set<TerraDaily>) -> Unit = {}) {
        // If any permission in requiredPermissions is missing, this throws before anything is read
        // or posted. An empty grant set therefore always throws unless the required set is empty.
        val grantedPermissions = store.checkPermissionsAcquired()
        if (!grantedPermissions.containsAll(this.requiredPermissions)) {
            throw PermissionsNotGranted("The permissions for this endpoint has not been fully granted")
        }
        // The payload set lives on the instance, so clearing it here keeps records from an earlier
        // call out of this call's post and callback.
        this.dailyDataPayloads.clear()
        // Every day returned here produces one window and one DailyData, so the batch size equals
        // the number of days strideDay yields.
        val strideDays = this.store.strideDay(startDate, endDate)
        for (day in strideDays) {
            val endTime: Instant
            val startTime: Instant
            // 86400000 ms = one day. The first day ends at the next UTC midnight, or at endDate if
            // that comes first.
            if (day == startDate) {
                // This branch matches only when strideDay returns an element equal to startDate.
                // Example: a startDate at 15:30 UTC gives a window from 15:30 to the following
                // 00:00 UTC, cut short at endDate if that is earlier.
                startTime = day.toInstant()
                endTime = minOf(Instant.ofEpochMilli(day.time + 86400000).truncatedTo(ChronoUnit.DAYS), endDate.toInstant())
            } else if (day.time + 86400000 > endDate.time) {
                // Example: a day at 08:00 UTC with endDate at 18:00 the same day has day plus 24h
                // past endDate. The window is then 00:00 UTC to 18:00.
                startTime = day.toInstant().truncatedTo(ChronoUnit.DAYS)
                endTime = endDate.toInstant()
            } else {
                // For full days the window runs from one UTC midnight to the next.
                startTime = day.toInstant().truncatedTo(ChronoUnit.DAYS)
                endTime = Instant.ofEpochMilli(day.time + 86400000).truncatedTo(ChronoUnit.DAYS)
            }

            // The response lists are read by position further down, in the order the specs are
            // added. Sample sets are oxygen saturation 0, resting heart rate 1 and HRV RMSSD 2;
            // the heart-rate series is series set 0. Reordering these calls changes which metric
            // each index reads.
            val readSampleDataRequest = ReadDataRequest.builder()
                    .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.OXYGEN_SATURATION).build())
                    .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.RESTING_HEART_RATE).build())
                    .addSeriesReadSpec(
                            SeriesReadSpec.builder(SeriesDataTypes.HEART_RATE).build()
                    )
                    .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.HRV_RMSSD).build())
                    .setTimeSpec(
                            TimeSpec.builder()
                                    .setStartTime(startTime)
                                    .setEndTime(endTime)
                                    .build()
                    )
                    .build()

            // The cumulative indices follow this order: basal 0, steps 1, active energy 2, active
            // time 3, distance 4, floors 5, elevation 6, total energy 7, swimming strokes 8.
            // Statistical entries are heart rate 0 and HRV 1.
            val readAggregateDataRequest = ReadAggregatedDataRequest.builder()
                .addCumulativeAggregationSpec(CumulativeAggregationSpec.builder(IntervalDataTypes.BASAL_ENERGY_BURNED).build())
                .addCumulativeAggregationSpec(CumulativeAggregationSpec.builder(IntervalDataTypes.STEPS).build())
                .addCumulativeAggregationSpec(CumulativeAggregationSpec.builder(IntervalDataTypes.ACTIVE_ENERGY_BURNED).build())
                .addCumulativeAggregationSpec(CumulativeAggregationSpec.builder(IntervalDataTypes.ACTIVE_TIME).build())
                .addCumulativeAggregationSpec(CumulativeAggregationSpec.builder(IntervalDataTypes.DISTANCE).build())
                .addCumulativeAggregationSpec(CumulativeAggregationSpec.builder(IntervalDataTypes.FLOORS_CLIMBED).build())
                .addCumulativeAggregationSpec(CumulativeAggregationSpec.builder(IntervalDataTypes.ELEVATION_GAINED).build())
                .addCumulativeAggregationSpec(CumulativeAggregationSpec.builder(IntervalDataTypes.TOTAL_ENERGY_BURNED).build())
                .addCumulativeAggregationSpec(CumulativeAggregationSpec.builder(IntervalDataTypes.SWIMMING_STROKES).build())
                .addStatisticalAggregationSpec(StatisticalAggregationSpec.builder(SampleDataTypes.HEART_RATE).build())
                .addStatisticalAggregationSpec(StatisticalAggregationSpec.builder(SampleDataTypes.HRV_RMSSD).build())
                .setTimeSpec(
                    TimeSpec.builder()
                        .setStartTime(startTime)
                        .setEndTime(endTime)
                        .build()
                )
                .build()

            // get() blocks the calling thread until each read completes. A failed read is not
            // caught in this method and propagates to the caller before anything is posted.
            val dailySampleDataResponse = store.healthDataStore.readData(readSampleDataRequest).get()
            val dailyAggregateDataResponse = store.healthDataStore.readAggregatedData(readAggregateDataRequest).get()

            // New sets are made for each day, so samples stay within their own window's record;
            // samples that compare equal are kept once.
            val hrSamples = mutableSetOf<HRSampleS>()
            val hrvSamples = mutableSetOf<HRVSampleS>()
            val spo2Samples = mutableSetOf<Spo2SampleS>()

            // hr samples
            if (dailySampleDataResponse.seriesDataSets[0].data.isNotEmpty()) {
                // A series data point can hold several timed values, and each value becomes its
                // own heart-rate sample.
                for (dataPoint in dailySampleDataResponse.seriesDataSets[0].data) {
                    for (value in dataPoint.values) {
                        hrSamples.add(HRSampleS(value.longValue, value.time.toEpochMilli()))
                    }
                }
            }

            // hrv samples
            if (dailySampleDataResponse.sampleDataSets[2].data.isNotEmpty()) {
                // Index 2 is the HRV RMSSD sample set.
                for (dataPoint in dailySampleDataResponse.sampleDataSets[2].data) {
                    hrvSamples.add(HRVSampleS(dataPoint.doubleValue, dataPoint.time.toEpochMilli()))
                }
            }

            // spo2 samples
            if (dailySampleDataResponse.sampleDataSets[0].data.isNotEmpty()){
                // Index 0 is the oxygen saturation sample set.
                for (dataPoint in dailySampleDataResponse.sampleDataSets[0].data) {
                    spo2Samples.add(Spo2SampleS(dataPoint.doubleValue, dataPoint.time.toEpochMilli()))
                }
            }

            // Aggregates with no data give null through the safe calls. Resting heart rate takes
            // only the first sample in the window, or null when there is none.
            val dailyDataPayload = DailyData(
                startTime.toEpochMilli(),
                endTime.toEpochMilli(),
                hrSamples,
                hrvSamples,
                spo2Samples,
                dailyAggregateDataResponse.statisticalDataList[0].min?.longValue, // heart rate min
                dailyAggregateDataResponse.statisticalDataList[0].avg?.longValue, // heart rate avg
                dailyAggregateDataResponse.statisticalDataList[0].max?.longValue, // heart rate max
                if (dailySampleDataResponse.sampleDataSets[1].data.isNotEmpty()) {dailySampleDataResponse.sampleDataSets[1].data[0].longValue} else {null}, // resting heart rate
                dailyAggregateDataResponse.statisticalDataList[1].avg?.doubleValue, // heart rate variability rmssd
                dailyAggregateDataResponse.cumulativeDataList[3].total?.longValue, // active time
                dailyAggregateDataResponse.cumulativeDataList[2].total?.doubleValue, // active burn calories
                dailyAggregateDataResponse.cumulativeDataList[0].total?.doubleValue, // basal metabolic rate
                dailyAggregateDataResponse.cumulativeDataList[4].total?.doubleValue, // distance
                dailyAggregateDataResponse.cumulativeDataList[6].total?.doubleValue, // elevation
                dailyAggregateDataResponse.cumulativeDataList[5].total?.doubleValue, // floors climbed
                dailyAggregateDataResponse.cumulativeDataList[1].total?.longValue, // steps
                dailyAggregateDataResponse.cumulativeDataList[8].total?.longValue, // swimming strokes
                dailyAggregateDataResponse.cumulativeDataList[7].total?.doubleValue, // total burn calories
            )
            // One record is added per day, and all of them are posted together after the loop.
            this.dailyDataPayloads.add(dailyDataPayload)
        }
        // post the data to Terra.
        this.dailyData = gson.toJson(this.dailyDataPayloads)
        // The whole batch goes out in one post, tagged with startDate as its instant. A failing
        // post is only logged, so the callback below still runs.
        try {
            DataPost(this.devId, this.context).post(this.dailyData, this.devId, "daily", startDate.toInstant())
        }
        catch (e: Exception) {
            Log.e(TAG, e.message.toString())
        }
        // The callback receives every record read, whether or not the post succeeded.
        callback(convertDailyPayloadToTerraDaily(this.dailyDataPayloads))

    }



    private val gson = Gson()
    /**
     * Holds the JSON of the last batch built and is overwritten on each call.
     */
    private var dailyData = ""
    /**
     * These are the permissions checked at the start of getDailyData.
     */
    private val requiredPermissions: Set<Permission> = HealthPermissions.DAILY.permissions_
    /**
     * Shared across calls on this instance and reset at the start of each one.
     */
    private val dailyDataPayloads = mutableSetOf<DailyData>()

}
