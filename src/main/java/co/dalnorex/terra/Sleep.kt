/*
 * Reads sleep sessions for a date range from the health data store. For each session it gathers
 * heart rate, HRV, SpO2, sleep stages, respiratory rate, and heart-rate and HRV statistics into a
 * SleepData entry. getSleepData is the entry point: it checks permissions, clears the shared
 * sleepDataPayloads set, and calls getSleepSessionData once per session, which appends one entry.
 * It then serialises the set to JSON, posts it, and passes the converted set to the callback.
 * Every read waits on its future, so the calling thread waits for each store query.
 */
package co.dalnorex.terra

import android.content.Context
import android.util.Log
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
import java.time.Instant
import java.util.Date

class Sleep(
  private val store: HealthStoreManager,
  private val devId: String,
  private val context: Context,
) {

  private val gson = Gson()
  /**
   * Holds the JSON of the last getSleepData run; getSleepSessionData declares a local set with the
   * same name, which does not touch this field.
   */
  private var sleepData = ""

  private val requiredPermissions = HealthPermissions.SLEEP.permissions_

  /**
   * Shared between both methods: getSleepSessionData only adds, and getSleepData clears it before
   * its sessions are read.
   */
  private val sleepDataPayloads = mutableSetOf<SleepData>()

  fun getSleepSessionData(
    startTime: Instant,
    endTime: Instant,
  ) {
    // request a sequence of data points
    val request =
      ReadDataRequest.builder()
        .addSeriesReadSpec(SeriesReadSpec.builder(SeriesDataTypes.HEART_RATE).build())
        .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.HRV_RMSSD).build())
        .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.OXYGEN_SATURATION).build())
        .addIntervalReadSpec(IntervalReadSpec.builder(IntervalDataTypes.SLEEP_STAGE).build())
        .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.RESPIRATORY_RATE).build())
        .setTimeSpec(
          TimeSpec.builder()
            .setStartTime(startTime)
            .setEndTime(endTime)
            .build(),
        )
        .build()

    // Statistics are read in the order added, so statisticalDataList[0] is heart rate and [1] is
    // HRV below.
    val aggregateDataRequest =
      ReadAggregatedDataRequest.builder()
        .addStatisticalAggregationSpec(
          StatisticalAggregationSpec.builder(SampleDataTypes.HEART_RATE).build(),
        )
        .addStatisticalAggregationSpec(
          StatisticalAggregationSpec.builder(SampleDataTypes.HRV_RMSSD).build(),
        )
        .setTimeSpec(
          TimeSpec.builder()
            .setStartTime(startTime)
            .setEndTime(endTime)
            .build(),
        )
        .build()

    // Blocks until the data has been read.
    val result = store.healthDataStore.readData(request).get()

    val resultSleep =
      store.healthDataStore.readAggregatedData(aggregateDataRequest).get()

    val hrData = mutableSetOf<HRSampleS>()
    val hrvData = mutableSetOf<HRVSampleS>()
    val spo2Data = mutableSetOf<Spo2SampleS>()
    val sleepData = mutableSetOf<SleepSampleS>()
    val breathData = mutableSetOf<BreathSampleS>()

    // Sample sets are read by position: 0 is HRV, 1 is SpO2 and 2 is respiratory rate, matching
    // the order the sample specs were added to the request.
    if (result.sampleDataSets[0].data.isNotEmpty()) {
      for (sample in result.sampleDataSets[0].data) {
        hrvData.add(
          HRVSampleS(
            hrv = sample.doubleValue,
            timestampInMilli = sample.time.toEpochMilli(),
          ),
        )
      }
    }

    if (result.sampleDataSets[1].data.isNotEmpty()) {
      for (sample in result.sampleDataSets[1].data) {
        spo2Data.add(
          Spo2SampleS(
            spo2Percentage = sample.doubleValue,
            timestampInMilli = sample.time.toEpochMilli(),
          ),
        )
      }
    }

    // The only interval spec is sleep stage, so interval set 0 holds stages, each kept with its
    // own start and end.
    if (result.intervalDataSets[0].data.isNotEmpty()) {
      for (sleep in result.intervalDataSets[0].data) {
        sleepData.add(
          SleepSampleS(
            stage = sleep.enumValue,
            startTimestampInMilli = sleep.startTime.toEpochMilli(),
            endTimestampInMilli = sleep.endTime.toEpochMilli(),
          ),
        )
      }
    }

    if (result.sampleDataSets[2].data.isNotEmpty()) {
      for (sample in result.sampleDataSets[2].data) {
        breathData.add(
          BreathSampleS(
            breathPerMin = sample.doubleValue,
            timestampInMilli = sample.time.toEpochMilli(),
          ),
        )
      }
    }

    // Each heart-rate series point stores only its first value and that value's time.
    if (result.seriesDataSets[0].data.isNotEmpty()) {
      for (dataPoint in result.seriesDataSets[0].data) {
        hrData.add(
          HRSampleS(
            hr = dataPoint.values[0].longValue,
            timestampInMilli =
            dataPoint.values[0].time
              .toEpochMilli(),
          ),
        )
      }
    }

    // One entry per call spans exactly the session passed in; for example, a session from 22:00 to
    // 06:00 yields start and end millis of those instants. Statistics left null by the store stay
    // null here.
    sleepDataPayloads.add(
      SleepData(
        startTimeInMilli = startTime.toEpochMilli(),
        endTimeInMilli = endTime.toEpochMilli(),
        spo2 = spo2Data,
        hr = hrData,
        hrv = hrvData,
        sleepSamples = sleepData,
        avgHr = resultSleep.statisticalDataList[0].avg?.longValue,
        minHr = resultSleep.statisticalDataList[0].min?.longValue,
        maxHr = resultSleep.statisticalDataList[0].max?.longValue,
        avgHrv = resultSleep.statisticalDataList[1].avg?.doubleValue,
        respiratoryData = breathData,
      ),
    )
  }

  fun getSleepData(
    startDate: Date,
    endDate: Date,
    callback: (Set<TerraSleep>) -> Unit = {},
  ) {

    // Every permission in the sleep set must be granted; a partial grant throws before any read.
    if (!store.checkPermissionsAcquired().containsAll(requiredPermissions)) {
      throw PermissionsNotGranted("The permissions for this endpoint has not been fully granted")
    }

    // Clearing first keeps sessions from an earlier call out of this run's payload and callback.
    sleepDataPayloads.clear()

    // request a sequence of data points
    val request =
      ReadDataRequest.builder()
        .addIntervalReadSpec(IntervalReadSpec.builder(IntervalDataTypes.SLEEP_SESSION).build())
        .setTimeSpec(
          TimeSpec.builder().setStartTime(startDate.toInstant()).setEndTime(endDate.toInstant())
            .build(),
        )
        .build()

    // Blocks until the data has been read.
    val result = store.healthDataStore.readData(request).get()

    if (result.intervalDataSets[0].data.isNotEmpty()) {
      for (session in result.intervalDataSets[0].data) {
        // Each session triggers a second, blocking read limited to that session's own time span.
        getSleepSessionData(session.startTime, session.endTime)
      }
    }

    // With no sessions the set is empty and the JSON is an empty array.
    sleepData = gson.toJson(sleepDataPayloads)

    try {
      // The post is stamped with the range start, not with any session's time.
      DataPost(devId, context).post(
        data = sleepData,
        dataType = "sleep",
        date = startDate.toInstant(),
      )
    } catch (e: Exception) {
      // A failed post is only logged, so the callback below still runs.
      Log.e("ActivityDataGetter", e.message.toString())
    }

    callback(convertSleepPayloadToTerraSleep(sleepDataPayloads))
  }

  companion object {
    const val TAG = "SleepDataGetter"
  }
}
