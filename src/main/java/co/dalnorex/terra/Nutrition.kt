/*
 * Reads nutrition and hydration records from the health store one day-window at a time, and packs
 * each window into a NutritionData holding per-meal values and window totals. getNutritionData
 * first checks permissions. Then, for each day, it builds a raw read request and an aggregated
 * request, blocks on both results and appends one payload to the shared nutritionDataPayloads set.
 * After the loop the set is serialized with Gson, posted through DataPost and converted for the
 * callback. The set and the nutritionData string are instance state, so each call overwrites what
 * the previous call left.
 */
package co.dalnorex.terra

import android.content.Context
import android.util.Log
import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec
import com.google.android.libraries.healthdata.data.IntervalDataTypes
import com.google.android.libraries.healthdata.data.IntervalReadSpec
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest
import com.google.android.libraries.healthdata.data.ReadDataRequest
import com.google.android.libraries.healthdata.data.TimeSpec
import com.google.android.libraries.healthdata.permission.Permission
import com.google.gson.Gson
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date

class Nutrition(
    private val store: HealthStoreManager,
    private val devId: String,
    private val context: Context
) {

    /**
     * The store must report every permission in this set as acquired, or getNutritionData throws.
     */
    private val requiredPermissions: Set<Permission> = HealthPermissions.NUTRITION.permissions_

    private val gson: Gson = Gson()

    /**
     * Cleared at the start of each call and filled with one entry per day window; the Gson payload
     * and the callback conversion both read from it.
     */
    private val nutritionDataPayloads = mutableSetOf<NutritionData>()

    /**
     * Holds the JSON built from the payload set at the end of a call; it is posted right after
     * being assigned.
     */
    private var nutritionData = ""

    /**
     * Blocks the calling thread on two store reads per day, so run time grows with the length of
     * the range; the callback, which does nothing by default, runs only after the post attempt.
     */
    fun getNutritionData(
        startDate: Date,
        endDate: Date,
        callback: (Set<TerraNutrition>) -> Unit = { }
    ){
        // The read runs only when the acquired set contains all required permissions; a partial
        // grant falls to the else branch and throws.
        if (store.checkPermissionsAcquired().containsAll(requiredPermissions)) {
            // clear any preexisting health data responses before getting new ones
            nutritionDataPayloads.clear()

            // A day value equal to startDate is treated as the first window; every other value is
            // treated as the start of a later day.
            val days = store.strideDay(startDate, endDate)

            for (day in days) {
                var startDay: Instant
                var endDay: Instant

                // On the first day the window starts at the exact startDate and ends at the next
                // UTC midnight, or at endDate if that comes first. A 15:30 UTC start reads 15:30 to
                // 00:00.
                if (day == startDate) {
                    startDay = day.toInstant()
                    endDay = minOf(Instant.ofEpochMilli(day.time + 86400000).truncatedTo(ChronoUnit.DAYS), endDate.toInstant())
                } else if (day.time + 86400000 > endDate.time) {
                    startDay = day.toInstant().truncatedTo(ChronoUnit.DAYS)
                    endDay = endDate.toInstant()
                } else {
                    // Any other day covers a full UTC day from midnight to the next midnight;
                    // 86400000 is the number of milliseconds in 24 hours.
                    startDay = day.toInstant().truncatedTo(ChronoUnit.DAYS)
                    endDay = Instant.ofEpochMilli(day.time + 86400000).truncatedTo(ChronoUnit.DAYS)
                }

                // This raw read returns each nutrition entry in the window and is used below to
                // build the per-meal list.
                val getNutritionDataRequest: ReadDataRequest = ReadDataRequest.builder()
                    .addIntervalReadSpec(
                        IntervalReadSpec.builder(IntervalDataTypes.NUTRITION).build()
                    )
                    .setTimeSpec(
                        TimeSpec.builder()
                            .setStartTime(startDay)
                            .setEndTime(endDay)
                            .build()
                    )
                    .build()

                // The order in which the two specs are added sets the order of cumulativeDataList,
                // so index 0 holds the nutrition totals and index 1 the hydration total, as read
                // below.
                val getNutritionSummaryRequest = ReadAggregatedDataRequest.builder()
                    .addCumulativeAggregationSpec(
                        CumulativeAggregationSpec.builder(IntervalDataTypes.NUTRITION).build()
                    )
                    .addCumulativeAggregationSpec(
                        CumulativeAggregationSpec.builder(IntervalDataTypes.HYDRATION).build()
                    )
                    .setTimeSpec(
                        TimeSpec.builder()
                            .setStartTime(startDay)
                            .setEndTime(endDay)
                            .build()
                    ).build()

                // get() waits on each future, and only the post below is wrapped in try, so a
                // failed read leaves this method by exception.
                val getDataResponse =
                    store.healthDataStore.readData(getNutritionDataRequest).get()
                val getNutritionSummaryResponse =
                    store.healthDataStore.readAggregatedData(getNutritionSummaryRequest).get()

                val mealsList = mutableSetOf<Meals>()
                // Only one interval read spec was added to the request, so its data is at index 0.
                val mealResponse =
                    getDataResponse.intervalDataSets[0].data
                for (response in mealResponse) {
                    // Each value is nullable, so a field missing from an entry stays null in the
                    // Meals object rather than becoming zero.
                    val calories: Double? =
                        response.getDoubleValue(IntervalDataTypes.NUTRITION.calories)
                    val cholesterol: Double? =
                        response.getDoubleValue(IntervalDataTypes.NUTRITION.cholesterol)
                    val fiber: Double? =
                        response.getDoubleValue(IntervalDataTypes.NUTRITION.dietaryFiber)
                    val protein: Double? =
                        response.getDoubleValue(IntervalDataTypes.NUTRITION.protein)
                    val sodium: Double? = response.getDoubleValue(IntervalDataTypes.NUTRITION.sodium)
                    val sugar: Double? = response.getDoubleValue(IntervalDataTypes.NUTRITION.sugar)
                    val carbs: Double? =
                        response.getDoubleValue(IntervalDataTypes.NUTRITION.totalCarbohydrate)
                    val totalFat: Double? =
                        response.getDoubleValue(IntervalDataTypes.NUTRITION.totalFat)
                    val vitaminA: Double? =
                        response.getDoubleValue(IntervalDataTypes.NUTRITION.vitaminA)
                    val vitaminC: Double? =
                        response.getDoubleValue(IntervalDataTypes.NUTRITION.vitaminC)
                    // The meal type enum value, as a string, becomes the meal's name.
                    val mealType: String? = response.getEnumValue(IntervalDataTypes.NUTRITION.mealType)

                    mealsList.add(
                        Meals(
                            sodium = sodium,
                            protein = protein,
                            totalCarbohydrate = carbs,
                            fiber = fiber,
                            cholesterol = cholesterol,
                            totalFat = totalFat,
                            sugar = sugar,
                            vitaminC = vitaminC,
                            vitaminA = vitaminA,
                            calories = calories,
                            name = mealType
                        )
                    )
                }

                // One payload per window, with its bounds stored in epoch milliseconds; the safe
                // call makes every field read from a null total come out null.
                nutritionDataPayloads.add(
                    NutritionData(
                        startTimeMilli = startDay.toEpochMilli(),
                        endTimeMilli = endDay.toEpochMilli(),
                        sodium = getNutritionSummaryResponse.cumulativeDataList[0].total?.getDoubleValue(IntervalDataTypes.NUTRITION.sodium),
                        protein = getNutritionSummaryResponse.cumulativeDataList[0].total?.getDoubleValue(IntervalDataTypes.NUTRITION.protein),
                        totalCarbohydrate = getNutritionSummaryResponse.cumulativeDataList[0].total?.getDoubleValue(IntervalDataTypes.NUTRITION.totalCarbohydrate),
                        fiber = getNutritionSummaryResponse.cumulativeDataList[0].total?.getDoubleValue(IntervalDataTypes.NUTRITION.dietaryFiber),
                        cholesterol = getNutritionSummaryResponse.cumulativeDataList[0].total?.getDoubleValue(IntervalDataTypes.NUTRITION.cholesterol),
                        totalFat = getNutritionSummaryResponse.cumulativeDataList[0].total?.getDoubleValue(IntervalDataTypes.NUTRITION.totalFat),
                        sugar = getNutritionSummaryResponse.cumulativeDataList[0].total?.getDoubleValue(IntervalDataTypes.NUTRITION.sugar),
                        vitaminA = getNutritionSummaryResponse.cumulativeDataList[0].total?.getDoubleValue(IntervalDataTypes.NUTRITION.vitaminA),
                        vitaminC = getNutritionSummaryResponse.cumulativeDataList[0].total?.getDoubleValue(IntervalDataTypes.NUTRITION.vitaminC),
                        calories = getNutritionSummaryResponse.cumulativeDataList[0].total?.getDoubleValue(IntervalDataTypes.NUTRITION.calories),
                        water = getNutritionSummaryResponse.cumulativeDataList[1].total?.getDoubleValue(IntervalDataTypes.HYDRATION.volume),
                        meals = mealsList
                    )
                )
            }
            // The JSON is built from the whole set after the loop, so one post carries every day
            // of the range.
            nutritionData = gson.toJson(nutritionDataPayloads)

            try {
                // The post is dated with startDate, not with each window's start.
                DataPost(devId, context).post(nutritionData, dataType = "nutrition", date = startDate.toInstant())
            } catch (e: Exception) {
                // A post failure is only logged, so the callback still receives the converted
                // data.
                Log.e("ActivityDataGetter", e.message.toString())
            }

            // The callback gets data converted from the same payload set that was just posted.
            callback(convertNutritionPayloadToTerraNutrition(nutritionDataPayloads))
        }else{
            throw PermissionsNotGranted("The permissions for this endpoint has not been fully granted")
        }
    }

    companion object {
        const val TAG = "NutritionDataGetter"
    }
}
