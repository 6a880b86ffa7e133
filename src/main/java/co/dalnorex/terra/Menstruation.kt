/*
 * Reads menstruation samples one 24-hour window at a time and uploads one JSON entry per window
 * that held any sample. If the read permission is missing, it only requests it and returns, so a
 * later call must do the reading. Otherwise it clears the shared payload set, queries each Date
 * from store.strideDay, serializes the set with Gson and posts it as "menstruation".
 */
package co.dalnorex.terra

import android.content.Context
import android.util.Log
import com.google.android.libraries.healthdata.data.ReadDataRequest
import com.google.android.libraries.healthdata.data.SampleDataTypes
import com.google.android.libraries.healthdata.data.SampleReadSpec
import com.google.android.libraries.healthdata.data.TimeSpec
import com.google.android.libraries.healthdata.permission.Permission
import com.google.gson.Gson
import java.time.Instant
import java.util.Date
import java.util.concurrent.ExecutionException

class Menstruation(private val store: HealthStoreManager, private val devId: String, private val context: Context) {
    private val gson = Gson()
    private var menstruationData = ""
    private val requiredPermissions = setOf(
        Permission.builder().setAccessType(0).setDataType(SampleDataTypes.MENSTRUATION).build()
    )
    /**
     * This is a set, so entries whose six fields are all equal are stored only once.
     */
    private val menstruationDataPayload = mutableSetOf<MenstruationData>()

    @Throws(InterruptedException::class, ExecutionException::class)
    fun getMenstruationData(endDate: Date, startDate: Date) {
        if (!store.checkPermissionsAcquired().containsAll(requiredPermissions)) {
            store.requestPermission(requiredPermissions)
            return
        }
        menstruationDataPayload.clear()
        for (day in store.strideDay(startDate, endDate)) {
            // 86,400,000 ms is 24 × 60 × 60 × 1000, so each window spans one day from its start.
            val dayInFuture = Date.from(Instant.ofEpochMilli(day.time + 86400000))
            val request = ReadDataRequest.builder()
                .addSampleReadSpec(SampleReadSpec.builder(SampleDataTypes.MENSTRUATION).build())
                .setTimeSpec(TimeSpec.builder().setStartTime(day.toInstant()).setEndTime(dayInFuture.toInstant()).build()).build()
            // get() blocks until the read completes; a failed read surfaces as ExecutionException.
            val readDataResponse = store.healthDataStore.readData(request).get()

            Log.i(TAG, "MenstruationData ${readDataResponse.sampleDataSets}")
            // Each day with a menstruation sample becomes one entry covering that day.
            if (readDataResponse.sampleDataSets[0].data.isNotEmpty()) {
                menstruationDataPayload.add(MenstruationData(day.time, dayInFuture.time, null, null, null, null))
            }
        }

        menstruationData = gson.toJson(menstruationDataPayload)

        // Post failures are only logged and are never thrown to the caller.
        try {
            DataPost(devId, context).post(menstruationData, dataType = "menstruation")
        }catch(e : Exception){
            Log.e("ActivityDataGetter", e.message.toString())
        }
    }
    companion object {
        const val TAG = "MenstruationDataGetter"
    }
}
