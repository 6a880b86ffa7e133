/*
 * Maps each group of data the library reads to the read permissions for the health data types
 * behind it, with one Permission per type built by readAccess. The groups overlap: heart rate,
 * RMSSD and oxygen saturation appear in several of them. HealthStoreManager.requestPermission()
 * flattens every group into one Set, so a shared type is asked for only once. Menstruation belongs
 * to no group, and its permission is built on its own.
 */
package co.dalnorex.terra

import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.data.IntervalDataTypes
import com.google.android.libraries.healthdata.data.SampleDataTypes
import com.google.android.libraries.healthdata.data.SeriesDataTypes
import com.google.android.libraries.healthdata.permission.Permission

/**
 * Read access to exactly the data types each getter reads, aggregates included.
 */
enum class HealthPermissions(val permissions_: Set<Permission>) {
    /**
     * Heart rate is listed both as a series type and as a sample type, and each DataType gets its
     * own Permission. Granting DAILY alone is enough for getDaily's steps and heart rate figures.
     */
    DAILY(
        readAccess(
            SampleDataTypes.OXYGEN_SATURATION, SampleDataTypes.RESTING_HEART_RATE, SeriesDataTypes.HEART_RATE,
            SampleDataTypes.HRV_RMSSD, IntervalDataTypes.BASAL_ENERGY_BURNED, IntervalDataTypes.STEPS,
            IntervalDataTypes.ACTIVE_ENERGY_BURNED, IntervalDataTypes.ACTIVE_TIME, IntervalDataTypes.DISTANCE,
            IntervalDataTypes.FLOORS_CLIMBED, IntervalDataTypes.ELEVATION_GAINED, IntervalDataTypes.TOTAL_ENERGY_BURNED,
            IntervalDataTypes.SWIMMING_STROKES, SampleDataTypes.HEART_RATE
        )
    ),
    /**
     * This is the only group that leaves out the sample heart rate type and reads only the heart
     * rate series.
     */
    BODY(
        readAccess(
            SampleDataTypes.WEIGHT, SampleDataTypes.HEIGHT, SampleDataTypes.BLOOD_PRESSURE, SampleDataTypes.BLOOD_GLUCOSE,
            SampleDataTypes.LEAN_BODY_MASS, SampleDataTypes.BODY_FAT, SampleDataTypes.BODY_TEMPERATURE,
            SampleDataTypes.BONE_MASS, SampleDataTypes.OXYGEN_SATURATION, SampleDataTypes.BASAL_METABOLIC_RATE,
            SampleDataTypes.HRV_RMSSD, SeriesDataTypes.HEART_RATE
        )
    ),
    /**
     * The session gives the time in bed and the stages give the hypnogram, as the sleep test
     * shows.
     */
    SLEEP(
        readAccess(
            IntervalDataTypes.SLEEP_SESSION, IntervalDataTypes.SLEEP_STAGE, SeriesDataTypes.HEART_RATE,
            SampleDataTypes.HRV_RMSSD, SampleDataTypes.OXYGEN_SATURATION, SampleDataTypes.RESPIRATORY_RATE,
            SampleDataTypes.HEART_RATE
        )
    ),
    /**
     * It shares most of DAILY's interval types, but it reads basal metabolic rate as a sample
     * instead of basal energy burned as an interval. It adds the session, the location, power and
     * cadence series, and speed and pace.
     */
    ACTIVITY(
        readAccess(
            IntervalDataTypes.ACTIVITY_SESSION, SampleDataTypes.BASAL_METABOLIC_RATE, SampleDataTypes.RESTING_HEART_RATE,
            SeriesDataTypes.HEART_RATE, SampleDataTypes.HRV_RMSSD, SampleDataTypes.OXYGEN_SATURATION,
            SeriesDataTypes.LOCATION, SeriesDataTypes.POWER, SeriesDataTypes.CYCLING_PEDALING_CADENCE,
            IntervalDataTypes.STEPS, IntervalDataTypes.ACTIVE_ENERGY_BURNED, IntervalDataTypes.ACTIVE_TIME,
            IntervalDataTypes.DISTANCE, IntervalDataTypes.FLOORS_CLIMBED, IntervalDataTypes.ELEVATION_GAINED,
            IntervalDataTypes.TOTAL_ENERGY_BURNED, IntervalDataTypes.SWIMMING_STROKES, SampleDataTypes.HEART_RATE,
            SampleDataTypes.SPEED, SampleDataTypes.PACE
        )
    ),
    /**
     * Hydration is read here too, and getNutrition reports it as the day's water.
     */
    NUTRITION(readAccess(IntervalDataTypes.NUTRITION, IntervalDataTypes.HYDRATION)),
}

/**
 * Access type 0 is read, as Menstruation asks for it.
 */
private fun readAccess(vararg dataTypes: DataType): Set<Permission> =
    dataTypes.map { Permission.builder().setAccessType(0).setDataType(it).build() }.toSet()
