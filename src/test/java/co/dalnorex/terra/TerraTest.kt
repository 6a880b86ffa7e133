/*
 * Runs each Terra getter end to end against the in-memory health service and a local web API
 * server. Before any Terra is built, setUp points BASE_URL at this test's server, empties the
 * store, fixes the device's ANDROID_ID and installs the health service package. A test grants
 * permission groups straight on the service and inserts intervals, samples or series at instants
 * from `at`. It then builds Terra and calls one getter through `answer`, which waits on the
 * returned Job and returns the callback's flag and data. The assertions trace store values into
 * the converted types, their units and their per-day grouping.
 */
package co.dalnorex.terra

import android.content.Context
import android.content.pm.PackageInfo
import android.provider.Settings
import com.google.android.libraries.healthdata.HealthDataService
import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.data.IntervalData
import com.google.android.libraries.healthdata.data.IntervalDataTypes
import com.google.android.libraries.healthdata.data.SampleData
import com.google.android.libraries.healthdata.data.SampleDataTypes
import com.google.android.libraries.healthdata.data.SeriesData
import com.google.android.libraries.healthdata.data.SeriesDataTypes
import com.google.android.libraries.healthdata.data.SeriesValue
import com.google.android.libraries.healthdata.impl.permission.ProviderPermissionActivity
import com.google.android.libraries.healthdata.permission.Permission
import com.google.android.libraries.healthdata.service.HealthService
import java.time.Duration
import java.time.Instant
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import webapi.WebApiServer

@RunWith(RobolectricTestRunner::class)
class TerraTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val service = HealthService.getInstance()
    private val manager = HealthStoreManager(HealthDataService.getClient(context))
    /**
     * The server is built with the same developer ID and key that terra() hands to Terra.
     */
    private val server = WebApiServer("dev", "key")

    @Before
    fun setUp() {
        // Terra reads BASE_URL, so it must be set before terra() runs.
        // rangeOverThirtyOneDaysRecordsItsWeeks later swaps it for a stopped server.
        BASE_URL = server.baseUrl
        service.clear()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // This marks the health service package as installed. setupFaultsReachWhoeverBuildsTerra
        // removes it to make construction fail.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = HealthService.PACKAGE_NAME })
    }

    /**
     * Each test instance starts its own server, so each one is stopped.
     */
    @After
    fun tearDown() = server.stop()

    /** As TerraHandler creates it. */
    private fun terra() = Terra("dev", "key", context, manager, 3600000, 3600000, 600000, 3600000, 3600000, "ref", "user", setOf(HealthPermissions.DAILY))

    /**
     * Skips the permission screen: the groups' sets are flattened into one and granted directly.
     */
    private fun grant(vararg permissions: HealthPermissions) = service.grant(permissions.flatMap { it.permissions_ }.toSet())

    /** Midnight UTC of December [day], 2026, plus [hours]. */
    private fun at(day: Int, hours: Double = 0.0): Instant =
        Instant.parse("2026-12-01T00:00:00Z").plus(Duration.ofDays(day - 1L)).plusSeconds((hours * 3600).toLong())

    /**
     * The end is from plus hours, truncated to whole seconds: 0.1 hours gives 360 seconds and 0.5
     * gives 1800.
     */
    private fun interval(type: DataType, from: Instant, hours: Double, build: IntervalData.Builder.() -> Unit) =
        service.insert(IntervalData.builder(type).setStartTime(from).setEndTime(from.plusSeconds((hours * 3600).toLong())).apply(build).build())

    private fun sample(type: DataType, time: Instant, build: SampleData.Builder.() -> Unit) =
        service.insert(SampleData.builder(type).setTime(time).apply(build).build())

    private fun series(type: DataType, from: Instant, vararg values: SeriesValue.Builder.() -> Unit) =
        service.insert(SeriesData.builder(type).apply {
            // The i-th value lies i minutes after from, so three values sit at from, +60 s and
            // +120 s.
            values.forEachIndexed { i, value -> addValue(SeriesValue.builder(type).setTime(from.plusSeconds(60L * i)).apply(value).build()) }
        }.build())

    /** A heart rate series, a value a minute. */
    private fun heartRate(from: Instant, vararg bpm: Long) =
        series(SeriesDataTypes.HEART_RATE, from, *bpm.map { value -> fun SeriesValue.Builder.() { setLongValue(value) } }.toTypedArray())

    /**
     * Calls a Terra getter once and waits for its answer: the getters exist once Terra is built.
     */
    private fun <T> answer(get: ((Boolean, T) -> Unit) -> Job): Pair<Boolean, T> {
        // This stays null unless the callback runs; if the callback ran twice, the later call
        // would win.
        var answer: Pair<Boolean, T>? = null
        // join waits for the getter's Job, so the callback has had its chance to run before answer
        // is read.
        runBlocking { get { ok, data -> answer = ok to data }.join() }
        return answer ?: throw AssertionError("Terra never answered")
    }

    @Test
    fun dailyHasOneEntryPerDayWithStepsAndHeartRate() {
        grant(HealthPermissions.DAILY)
        interval(IntervalDataTypes.STEPS, at(1, 9.0), 1.0) { setLongValue(1000) }
        interval(IntervalDataTypes.STEPS, at(1, 15.0), 1.0) { setLongValue(2500) }
        interval(IntervalDataTypes.STEPS, at(2, 8.0), 1.0) { setLongValue(4000) }
        heartRate(at(1, 9.0), 60, 80, 100)
        heartRate(at(2, 7.0), 70, 90)
        val terra = terra()

        val (ok, dailies) = answer<Set<TerraDaily>> { terra.getDaily(Date.from(at(1)), Date.from(at(3)), it) }

        assertTrue(ok)
        // Steps are summed per day: 1000 + 2500 = 3500 on the first day and 4000 on the second.
        // The range from at(1) to at(3) yields one daily per day, in day order.
        assertEquals(listOf(3500.0, 4000.0), dailies.map { it.distance_data!!.summary!!.steps })
        // Min, average and max are taken per day: (60 + 80 + 100) / 3 = 80 and (70 + 90) / 2 = 80,
        // reported as doubles.
        assertEquals(
            listOf(listOf(60.0, 80.0, 100.0), listOf(70.0, 80.0, 90.0)),
            dailies.map { it.heart_rate_data!!.summary!!.run { listOf(min_hr, avg_hr, max_hr) } }
        )
    }

    @Test
    fun sleepSessionHasHypnogramDurationsAndEfficiency() {
        grant(HealthPermissions.SLEEP)
        interval(IntervalDataTypes.SLEEP_SESSION, at(1, 22.0), 8.0) {}
        // Stage hours count from the first day's midnight, so 25.0 is one in the morning of the
        // second day. The stages fill the 8-hour session from 22.0 to 30.0 without gaps.
        for ((stage, from, hours) in listOf(
            Triple("light", 22.0, 1.0), Triple("deep", 23.0, 2.0), Triple("rem", 25.0, 1.0),
            Triple("awake", 26.0, 0.5), Triple("light", 26.5, 3.5)
        )) {
            interval(IntervalDataTypes.SLEEP_STAGE, at(1, from), hours) { setEnumValue(stage) }
        }
        val terra = terra()

        val (ok, sleeps) = answer<Set<TerraSleep>> { terra.getSleep(Date.from(at(1)), Date.from(at(3)), it) }

        assertTrue(ok)
        val durations = sleeps.single().sleep_durations_data!!
        // Each stage maps to a hypnogram level: light 4, deep 5, rem 6, awake 1.
        assertEquals(listOf(4, 5, 6, 1, 4), durations.hypnogram_samples!!.map { it.level })
        // Asleep is every stage that is not awake: 1 + 2 + 1 + 3.5 = 7.5 h = 27000 s.
        assertEquals(27000.0, durations.asleep!!.duration_asleep_state_seconds)
        assertEquals(1800.0, durations.awake!!.duration_awake_state_seconds)
        // In bed is the whole session, 8 h = 28800 s, and efficiency is 27000 / 28800 = 0.9375.
        assertEquals(28800.0, durations.other!!.duration_in_bed_seconds)
        assertEquals(0.9375, sleeps.single().metadata!!.sleep_efficiency)
    }

    @Test
    fun bodyHasMeasurementsInTheirUnitsAndBloodPressure() {
        grant(HealthPermissions.BODY)
        sample(SampleDataTypes.HEIGHT, at(1, 8.0)) { setDoubleValue(1.5) }
        sample(SampleDataTypes.WEIGHT, at(1, 8.0)) { setDoubleValue(70.5) }
        sample(SampleDataTypes.BONE_MASS, at(1, 8.0)) { setDoubleValue(2.5) }
        // Blood pressure is one sample, with systolic and diastolic as separate fields of it.
        sample(SampleDataTypes.BLOOD_PRESSURE, at(1, 8.5)) {
            setDoubleValue(SampleDataTypes.BLOOD_PRESSURE.systolic, 120.0)
            setDoubleValue(SampleDataTypes.BLOOD_PRESSURE.diastolic, 80.0)
        }
        sample(SampleDataTypes.BLOOD_GLUCOSE, at(1, 9.0)) { setDoubleValue(SampleDataTypes.BLOOD_GLUCOSE.level, 95.0) }
        sample(SampleDataTypes.BODY_TEMPERATURE, at(1, 9.0)) { setDoubleValue(36.8) }
        sample(SampleDataTypes.OXYGEN_SATURATION, at(1, 9.0)) { setDoubleValue(97.0) }
        // This weight lies after the range's end at 23.0 hours on the first day, so it must not
        // show up.
        sample(SampleDataTypes.WEIGHT, at(1, 23.5)) { setDoubleValue(71.0) }
        val terra = terra()

        val (ok, bodies) = answer<Set<TerraBody>> { terra.getBody(Date.from(at(1)), Date.from(at(1, 23.0)), it) }

        assertTrue(ok)
        val body = bodies.single()
        // Height, weight and bone mass taken at the same instant fold into one sample. 1.5 m
        // becomes 150 cm, 2.5 kg becomes 2500 g, and weight stays in kilograms.
        assertEquals(
            setOf(MeasurementDataSample(height_cm = 150.0, weight_kg = 70.5, bone_mass_g = 2500.0)),
            body.measurements_data!!.measurements
        )
        val pressure = body.blood_pressure_data!!.blood_pressure_samples.single()
        assertEquals(listOf(120.0, 80.0), listOf(pressure.systolic_bp, pressure.diastolic_bp))
        assertEquals(listOf(95.0), body.insulin_data!!.blood_glucose_samples!!.map { it.blood_glucose_level })
        assertEquals(listOf(36.8), body.temperature_data!!.body_temperature_celsius!!.map { it.temperature_celsius })
        assertEquals(listOf(97.0), body.oxygen_data!!.saturation_samples!!.map { it.percentage })
    }

    @Test
    fun eachDaysBodyHasOnlyItsOwnMeasurements() {
        grant(HealthPermissions.BODY)
        sample(SampleDataTypes.WEIGHT, at(1, 8.0)) { setDoubleValue(70.0) }
        sample(SampleDataTypes.WEIGHT, at(2, 8.0)) { setDoubleValue(69.5) }
        val terra = terra()

        val (_, bodies) = answer<Set<TerraBody>> { terra.getBody(Date.from(at(1)), Date.from(at(3)), it) }

        // Two days give two bodies, and each holds only the weight taken that day.
        assertEquals(listOf(listOf(70.0), listOf(69.5)), bodies.map { body -> body.measurements_data!!.measurements!!.map { it.weight_kg } })
    }

    @Test
    fun activityHasItsNameDistanceHeartRateAndPositions() {
        grant(HealthPermissions.ACTIVITY)
        // The session's type field becomes the activity's name.
        interval(IntervalDataTypes.ACTIVITY_SESSION, at(1, 7.0), 1.0) { setEnumValue(IntervalDataTypes.ACTIVITY_SESSION.type, "running") }
        interval(IntervalDataTypes.DISTANCE, at(1, 7.0), 1.0) { setDoubleValue(5000.0) }
        heartRate(at(1, 7.0), 120, 140, 160)
        series(SeriesDataTypes.LOCATION, at(1, 7.0), { latLng(51.5, -0.1) }, { latLng(51.6, -0.2) })
        sample(SampleDataTypes.OXYGEN_SATURATION, at(1, 7.5)) { setDoubleValue(96.0) }
        val terra = terra()

        val (ok, activities) = answer<Set<TerraActivity>> { terra.getActivity(Date.from(at(1)), Date.from(at(2)), it) }

        assertTrue(ok)
        val activity = activities.single()
        assertEquals("running", activity.metadata!!.name)
        assertEquals(5000.0, activity.distance_data!!.summary!!.distance_meters)
        // Heart rate over the session: min 120, average (120 + 140 + 160) / 3 = 140, max 160.
        assertEquals(listOf(120.0, 140.0, 160.0), activity.heart_rate_data!!.summary!!.run { listOf(min_hr, avg_hr, max_hr) })
        // Positions keep series order, each as a [latitude, longitude] pair.
        assertEquals(listOf(listOf(51.5, -0.1), listOf(51.6, -0.2)), activity.position_data!!.position_samples!!.map { it.latitude_longitude })
        // The oxygen sample at 7.5 hours falls inside the session from 7.0 to 8.0, so the activity
        // includes it.
        assertEquals(listOf(96.0), activity.oxygen_data!!.saturation_samples!!.map { it.percentage })
    }

    /**
     * Sets both fields of one location value, for the series built in the activity test.
     */
    private fun SeriesValue.Builder.latLng(latitude: Double, longitude: Double) {
        setDoubleValue(SeriesDataTypes.LOCATION.latitude, latitude)
        setDoubleValue(SeriesDataTypes.LOCATION.longitude, longitude)
    }

    @Test
    fun nutritionHasMealsAndSummary() {
        grant(HealthPermissions.NUTRITION)
        interval(IntervalDataTypes.NUTRITION, at(1, 8.0), 0.5) {
            setEnumValue(IntervalDataTypes.NUTRITION.mealType, "breakfast")
            setDoubleValue(IntervalDataTypes.NUTRITION.calories, 400.0)
            setDoubleValue(IntervalDataTypes.NUTRITION.protein, 20.0)
        }
        interval(IntervalDataTypes.NUTRITION, at(1, 13.0), 0.5) {
            setEnumValue(IntervalDataTypes.NUTRITION.mealType, "lunch")
            setDoubleValue(IntervalDataTypes.NUTRITION.calories, 700.0)
            setDoubleValue(IntervalDataTypes.NUTRITION.protein, 30.0)
        }
        interval(IntervalDataTypes.HYDRATION, at(1, 9.0), 0.1) { setDoubleValue(1.5) }
        val terra = terra()

        val (ok, nutrition) = answer<Set<TerraNutrition>> { terra.getNutrition(Date.from(at(1)), Date.from(at(1, 23.0)), it) }

        assertTrue(ok)
        val day = nutrition.single()
        // Meals keep their order, breakfast before lunch, and each takes its meal type as its
        // name.
        assertEquals(listOf("breakfast", "lunch"), day.meals!!.map { it.name })
        // Calories sum to 400 + 700 = 1100. Protein sums to 20 + 30 = 50 and is reported as
        // protein_mg 50000, a factor of 1000.
        assertEquals(listOf(1100.0, 50000.0), day.summary!!.macros!!.run { listOf(calories, protein_mg) })
        // Hydration of 1.5 becomes water of 1500, again multiplied by 1000.
        assertEquals(1500.0, day.summary!!.water)
    }

    @Test
    fun athleteHasDateOfBirthAndGender() {
        // The profile is set on the service itself, and this test grants nothing before getAthlete
        // answers.
        service.setUserProfile("1990-04-12", "female")
        val terra = terra()

        val (ok, athlete) = answer<TerraAthlete?> { terra.getAthlete(it) }

        assertTrue(ok)
        assertEquals(TerraAthlete(date_of_birth = "1990-04-12", gender = "female"), athlete)
    }

    @Test
    fun getterWithoutPermissionsAnswersFalseAndNothing() {
        interval(IntervalDataTypes.STEPS, at(1, 9.0), 1.0) { setLongValue(1000) }
        val terra = terra()

        // Steps exist but nothing is granted, so the callback gets false and an empty set instead
        // of an exception reaching the test.
        assertEquals(false to emptySet<TerraDaily>(), answer<Set<TerraDaily>> { terra.getDaily(Date.from(at(1)), Date.from(at(2)), it) })
    }

    @Test
    fun setupFaultsReachWhoeverBuildsTerra() {
        assertThrows(Exception::class.java) {
            // This differs from terra() only in a fifth argument of 90000 instead of 3600000 and
            // in leaving out the permission groups, and construction throws.
            Terra("dev", "key", context, manager, 90000, 3600000, 600000, 3600000, 3600000, "ref", "user")
        }
        shadowOf(context.packageManager).removePackage(HealthService.PACKAGE_NAME)
        // Without the health service package, building Terra throws IllegalAccessException to the
        // caller.
        assertThrows(IllegalAccessException::class.java) { terra() }
    }

    @Test
    fun failedJobLeavesTheOtherJobsRunning() {
        grant(HealthPermissions.DAILY)
        val terra = terra()

        // No menstruation permission is granted here. The test only joins that Job, then checks
        // that getDaily on the same Terra still answers true.
        runBlocking { terra.getMenstruation(Date.from(at(1)), Date.from(at(2))).join() }

        assertTrue(answer<Set<TerraDaily>> { terra.getDaily(Date.from(at(1)), Date.from(at(2)), it) }.first)
    }

    @Test
    fun rangeOverThirtyOneDaysRecordsItsWeeks() {
        grant(HealthPermissions.DAILY)
        val terra = terra()
        // Offline, so the weeks stay recorded.
        BASE_URL = WebApiServer("dev", "key").apply { stop() }.baseUrl

        // Days 1 to 41 span 40 days. The getter still answers true, with no dailies, while the
        // server is down.
        assertEquals(true to emptySet<TerraDaily>(), answer<Set<TerraDaily>> { terra.getDaily(Date.from(at(1)), Date.from(at(41)), it) })

        val weeks = context.getSharedPreferences(Terra.TERRAPREFS, Context.MODE_PRIVATE).getStringSet(Terra.DAILYCHUNKS, null)
        // The range is split into 7-day weeks starting at days 1, 8, 15, 22, 29 and 36, six in
        // all, each stored as an Instant string.
        assertEquals((0..5).map { at(1 + 7 * it).toString() }.toSet(), weeks)
    }

    @Test
    fun menstruationAsksForItsPermissionThenPostsEachDayWithSamples() {
        sample(SampleDataTypes.MENSTRUATION, at(2, 7.0)) { setEnumValue("light") }
        val menstruation = Menstruation(manager, "dev", context)
        // This is built the way readAccess builds the group permissions, but for menstruation,
        // which no group holds.
        val permission = Permission.builder().setAccessType(0).setDataType(SampleDataTypes.MENSTRUATION).build()

        // The two instants go in as at(4) then at(1). Without the grant, the call starts the
        // permission activity and logs nothing.
        menstruation.getMenstruationData(Date.from(at(4)), Date.from(at(1)))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ProviderPermissionActivity::class.java.name, started.component!!.className)
        assertTrue(ShadowLog.getLogsForTag(Menstruation.TAG).isEmpty())

        service.grant(setOf(permission))
        menstruation.getMenstruationData(Date.from(at(4)), Date.from(at(1)))
        // Once granted, the same call writes three log lines under Menstruation.TAG.
        assertEquals(3, ShadowLog.getLogsForTag(Menstruation.TAG).size)
        // Connecting gives the user ID that the server files pushes under.
        val userId = TerraConnection("key", "dev", null, context).apply { runBlocking { connectTerra().join() } }.userId
        menstruation.getMenstruationData(Date.from(at(4)), Date.from(at(1)))
        // Only the second day holds a sample, so the one push is that day, from at(2) to at(3) in
        // epoch milliseconds.
        assertEquals(
            listOf("[{\"startTimeInMilli\":${at(2).toEpochMilli()},\"endTimeInMilli\":${at(3).toEpochMilli()}}]"),
            server.pushes(userId, "menstruation")
        )
    }
}
