package co.dalnorex.terra

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Terra Manager class for connecting to TerraApi
 *
 * @param devId               - Your dev id from the dashboard
 * @param XAPIKey             - Your API key from the dashboard
 * @param context             - The application calling this
 * @param storeManager        - [HealthStoreManager]
 * @param bodyTimer           - How often in milliseconds to run the body data getter, will be run once on start up
 * @param sleepTimer          - How often in milliseconds to run the sleep data getter, will be run once on start up
 * @param dailyTimer          - How often in milliseconds to run the daily data getter, will be run once on start up
 * @param activityTimer       - How often in milliseconds to run the activity data getter, will be run once on start up
 * @param nutritionTimer      - How often in milliseconds to run the nutrition data getter, will be run once on start up
 * @param referenceId         - An id if you have one for the connection
 * @param userId              - An id for a previous connection
 * @param permissions         - A set of permissions comprising of [HealthPermissions]
 */
class Terra(
    private val devId: String,
    private val XAPIKey: String,
    private val context: Context,
    private val storeManager: HealthStoreManager,
    private val bodyTimer: Int = EIGHT_HOURS,
    private val sleepTimer: Int = EIGHT_HOURS,
    private val dailyTimer: Int = EIGHT_HOURS,
    private val nutritionTimer: Int = EIGHT_HOURS,
    private val activityTimer: Int = TWENTY_MINUTES,
    val referenceId: String? = null,
    var userId: String? = null,
    val permissions: Set<HealthPermissions> = setOf()
): CoroutineScope {

    private lateinit var athlete: Athlete
    private lateinit var dailyGetter: Daily
    private val terraConnection: TerraConnection
    private lateinit var bodyGetter: Body
    private lateinit var sleepGetter: Sleep
    private lateinit var menstruationGetter: Menstruation
    private lateinit var nutritionGetter: Nutrition
    private lateinit var activityGetter: Activity
    private val preferences: SharedPreferences
    private val job: CompletableJob
    private val singleThreadExecutor: ExecutorService


    init {
        terraConnection = TerraConnection(XAPIKey, devId, referenceId, context)
        preferences = context.getSharedPreferences(TERRAPREFS, Context.MODE_PRIVATE)
        // Parent of every coroutine launched through this scope. Cancelling it in disconnect stops
        // the scheduler and any pending fetch. A supervisor, so one failed fetch leaves the others
        // running.
        job = SupervisorJob() // keep a handle on the running job
        // All coroutines launched here share this one thread, so they run one at a time.
        singleThreadExecutor = Executors.newSingleThreadExecutor()

        // The constructor blocks here until the connection job has completed. The block's value
        // is that job, and all the remaining setup is attached to its completion, so it runs on
        // this thread before the constructor returns and its errors reach the caller.
        runBlocking {
            try {
                terraConnection.connectTerra().apply { join() }
            } catch (e:IOException) {
                throw ServiceUnavailable("Service unavailable, please try again later")
            }
        }.invokeOnCompletion {
            if(!storeManager.checkServiceExist()) {
                throw IllegalAccessException("Health Platform not available on this device!")
            }

            val permissionSet = storeManager.checkPermissionsAcquired()

            // Permissions are requested only when none have been acquired. An empty permissions
            // set asks storeManager for its default request. Otherwise the permissions_ of each
            // HealthPermissions are flattened into one set.
            if(permissionSet.isEmpty()) {
                if(permissions.isEmpty()) {
                    storeManager.requestPermission()
                } else {
                    storeManager.requestPermission(
                        permissions.flatMap {
                            it.permissions_
                        }.toMutableSet()
                    )
                }
            }
            terraConnection.stop() // Once connected stop this service

            // userId is known only after connectTerra. disconnectTerra reads it to decide whether
            // to deauthenticate.
            this@Terra.userId = terraConnection.userId // take over the connection's userId

            // Getters are assigned here, after the connection job completes and before the
            // constructor returns.
            athlete = Athlete(storeManager, devId, context)
            dailyGetter = Daily(storeManager, devId, context)
            bodyGetter = Body(storeManager, devId, context)
            sleepGetter = Sleep(storeManager, devId, context)
            menstruationGetter = Menstruation(storeManager, devId, context)
            nutritionGetter = Nutrition(storeManager, devId, context)
            activityGetter = Activity(storeManager, devId, context)

            // The scheduler ticks once a minute and divides each timer by 60000, so timers must be
            // whole minutes. With the defaults, activity runs every 1200000 / 60000 = 20 ticks and
            // the others every 28800000 / 60000 = 480 ticks.
            if (dailyTimer % ONE_MINUTE != 0 || activityTimer % ONE_MINUTE != 0 || nutritionTimer % ONE_MINUTE != 0 || sleepTimer % ONE_MINUTE != 0 || bodyTimer % ONE_MINUTE != 0) {
                throw Exception("Please insert a value divisible by 60000 (1 minute)")
            }

            // Replays weeks recorded by the get* methods before the scheduler starts. It runs first
            // on the manager's thread, off the caller's, and relies on the getters assigned above.
            launch { finishChunks() }
            scheduler(dailyGetter, bodyGetter, sleepGetter, nutritionGetter, activityGetter)
        }
    }

    /**
     * Context for scheduled jobs: the manager's job on a single-thread dispatcher. A job that
     * fails is logged.
     */
    override val coroutineContext: CoroutineContext
        get() = job + singleThreadExecutor.asCoroutineDispatcher() + CoroutineExceptionHandler { _, e -> Log.e(TAG, "Job failed: $e") }

    /**
     * If called, will return a callback with Daily Data and Data parameters within the time frame provided
     *
     * @param startDate - The start Date of the query
     * @param endDate   - The end Date of the query
     */
    fun getDaily(
        startDate: Date,
        endDate: Date,
        callback: (Boolean, Set<TerraDaily>) -> Unit = { _: Boolean, _: Set<TerraDaily> -> }
    ) = launch {
        try {
            if(this@Terra::dailyGetter.isInitialized) {
                // Range length in seconds; 2678400 s is 31 days. Longer ranges are split into
                // 7-day strides of 604800000 ms.
                val rangeSeconds = (endDate.time - startDate.time) / 1000
                if(rangeSeconds > 2678400) {
                    val strides = storeManager.strideDay(startDate, endDate, timeFrame = 604800000)
                    for(time in strides) {
                        // Truncating an Instant to DAYS gives midnight UTC, and that is also the
                        // string stored in the chunk set.
                        val current = time.toInstant().truncatedTo(ChronoUnit.DAYS)
                        // The set returned by getStringSet must not be modified, so it is copied
                        // before adding. The elvis branch covers a null result.
                        val currentCache = preferences.getStringSet(DAILYCHUNKS, mutableSetOf())?.toMutableSet()?.apply {
                            add(
                                current.toString()
                            )
                        } ?: mutableSetOf(
                            current.toString()
                        )
                        // The week is recorded before it is fetched, so finishChunks replays it on
                        // the next start even if this run stops mid-loop.
                        preferences
                            .edit()
                            .putStringSet(DAILYCHUNKS, currentCache)
                            .apply()
                        dailyGetter.getDailyData(
                            Date.from(current),
                            Date.from(current.plusMillis(604800000))
                        )
                    }
                    // Long ranges report success with an empty set. The weekly fetches are made
                    // without a callback, so their data does not reach the caller.
                    callback(true, setOf())
                } else {
                    dailyGetter.getDailyData(startDate, endDate) {
                        callback(true, it)
                    }
                }
            }
        } catch (e: PermissionsNotGranted) {
            Log.e(TAG, "Permissions for Daily not granted")
            callback(false, setOf())
        }
    }

    /**
     * If called, will return a callback with Athlete Data and Data parameters within the time frame provided
     */
    fun getAthlete(
        callback: (Boolean, TerraAthlete?) -> Unit = { _: Boolean, _: TerraAthlete? -> }
    ) = launch {
        try {
            if (this@Terra::athlete.isInitialized) {
                athlete.getUserProfile {
                    callback(true, it)
                }
            }
        } catch (e: PermissionsNotGranted) {
            Log.e(TAG, "Permissions for Athlete not granted")
            callback(false, null)
        }
    }

    /**
     * If called, will return a callback with Sleep Data and Data parameters within the time frame provided
     *
     * @param startDate - The start Date of the query
     * @param endDate   - The end Date of the query
     */
    fun getSleep(
        startDate: Date,
        endDate: Date,
        callback: (Boolean, Set<TerraSleep>) -> Unit = { _: Boolean, _: Set<TerraSleep> -> },
    ) = launch {
        try {
            if(this@Terra::sleepGetter.isInitialized) {
                val rangeSeconds = (endDate.time - startDate.time) / 1000
                if(rangeSeconds > 2678400) {
                    val strides = storeManager.strideDay(startDate, endDate, timeFrame = 604800000)
                    for(time in strides) {
                        val current = time.toInstant().truncatedTo(ChronoUnit.DAYS)
                        val currentCache = preferences.getStringSet(SLEEPCHUNKS, mutableSetOf())?.toMutableSet()?.apply {
                            add(
                                current.toString()
                            )
                        } ?: mutableSetOf(
                            current.toString()
                        )
                        preferences
                            .edit()
                            .putStringSet(SLEEPCHUNKS, currentCache)
                            .apply()
                        sleepGetter.getSleepData(
                            Date.from(current),
                            Date.from(current.plusMillis(604800000))
                        )
                    }
                    callback(true, setOf())
                } else {
                    sleepGetter.getSleepData(startDate, endDate) {
                        callback(true, it)
                    }
                }
            }
        } catch (e: PermissionsNotGranted) {
            Log.e(TAG, "Permissions for Sleep not granted")
            callback(false, setOf())
        }
    }

    /**
     * If called, will return a callback with body Data and Data parameters within the time frame provided
     *
     * @param startDate - The start Date of the query
     * @param endDate   - The end Date of the query
     */
    fun getBody(
        startDate: Date,
        endDate: Date,
        callback: (Boolean, Set<TerraBody>) -> Unit =  { _: Boolean, _: Set<TerraBody> -> },
    ) = launch {
        try {
            if(this@Terra::bodyGetter.isInitialized) {
                val rangeSeconds = (endDate.time - startDate.time) / 1000
                if(rangeSeconds > 2678400) {
                    val strides = storeManager.strideDay(startDate, endDate, timeFrame = 604800000)
                    for(time in strides) {
                        val current = time.toInstant().truncatedTo(ChronoUnit.DAYS)
                        val currentCache = preferences.getStringSet(BODYCHUNKS, mutableSetOf())?.toMutableSet()?.apply {
                            add(
                                current.toString()
                            )
                        } ?: mutableSetOf(
                            current.toString()
                        )
                        preferences
                            .edit()
                            .putStringSet(BODYCHUNKS, currentCache)
                            .apply()
                        bodyGetter.getBodyData(
                            Date.from(current),
                            Date.from(current.plusMillis(604800000))
                        )
                    }
                    callback(true, setOf())
                } else {
                    bodyGetter.getBodyData(startDate, endDate) {
                        callback(true, it)
                    }
                }
            }

        } catch (e: PermissionsNotGranted) {
            Log.e(TAG, "Permissions for Body not granted")
            callback(false, setOf())
        }
    }

    /**
     * If called, will return a callback with activity Data and Data parameters within the time frame provided
     *
     * @param startDate - The start Date of the query
     * @param endDate   - The end Date of the query
     */
    fun getActivity(
        startDate: Date,
        endDate: Date,
        callback: (Boolean, Set<TerraActivity>) -> Unit = { _: Boolean, _: Set<TerraActivity> -> },
    ) = launch {
        try {
            if(this@Terra::activityGetter.isInitialized) {
                val rangeSeconds = (endDate.time - startDate.time) / 1000
                if(rangeSeconds > 2678400) {
                    val strides = storeManager.strideDay(startDate, endDate, timeFrame = 604800000)
                    for(time in strides) {
                        val current = time.toInstant().truncatedTo(ChronoUnit.DAYS)
                        val currentCache = preferences.getStringSet(ACTIVITYCHUNKS, mutableSetOf())?.toMutableSet()?.apply {
                            add(
                                current.toString()
                            )
                        } ?: mutableSetOf(
                            current.toString()
                        )
                        preferences
                            .edit()
                            .putStringSet(ACTIVITYCHUNKS, currentCache)
                            .apply()
                        activityGetter.getActivityData(
                            Date.from(current),
                            Date.from(current.plusMillis(604800000))
                        )
                    }
                    callback(true, setOf())
                } else {
                    activityGetter.getActivityData(startDate, endDate) {
                        callback(true, it)
                    }
                }
            }

        } catch (e: PermissionsNotGranted) {
            Log.e(TAG, "Permissions for Activity not granted")
            callback(false, setOf())
        }
    }

    /**
     * NON-FUNCTIONAL
     *
     * If called, will return a callback with Menstruation Data and Data parameters within the time frame provided
     *
     * @param startDate - The start Date of the query
     * @param endDate   - The end Date of the query
     */
    fun getMenstruation(
        startDate: Date,
        endDate: Date
    ) = launch {
        // Not Implemented
        throw NotImplementedError("Datatype not implemented yet")
    }

    /**
     * If called return a nutrition entry
     *
     * @param startDate - The start Date of the query
     * @param endDate   - The end Date of the query
     */
    fun getNutrition(
        startDate: Date,
        endDate: Date,
        callback: (Boolean, Set<TerraNutrition>) -> Unit = { _: Boolean, _: Set<TerraNutrition> -> },
    ) = launch {
        try {
            if (this@Terra::nutritionGetter.isInitialized) {
                val rangeSeconds = (endDate.time - startDate.time) / 1000
                if (rangeSeconds > 2678400) {
                    val strides = storeManager.strideDay(startDate, endDate, timeFrame = 604800000)
                    for (time in strides) {
                        val current = time.toInstant().truncatedTo(ChronoUnit.DAYS)
                        val currentCache =
                            preferences.getStringSet(NUTRITIONCHUNKS, mutableSetOf())?.toMutableSet()?.apply {
                                add(
                                    current.toString()
                                )
                            } ?: mutableSetOf(
                                current.toString()
                            )
                        preferences
                            .edit()
                            .putStringSet(NUTRITIONCHUNKS, currentCache)
                            .apply()
                        nutritionGetter.getNutritionData(
                            Date.from(current),
                            Date.from(current.plusMillis(604800000))
                        )
                    }
                    callback(true, setOf())
                } else {
                    nutritionGetter.getNutritionData(startDate, endDate) {
                        callback(true, it)
                    }
                }
            }
        } catch (e: PermissionsNotGranted) {
            Log.e(TAG, "Permissions for Nutrition not granted")
            callback(false, setOf())
        }
    }

    /**
     * Disconnects and deletes user from connection, disables background jobs
     */
    fun disconnect() {
        launch {
            disconnectTerra()
        }.invokeOnCompletion {
            storeManager.requestPermission()
            job.cancel()
            singleThreadExecutor.shutdown()
            Log.i("ActivityDataGetter", "Stopped Terra Scheduler")
        }
    }

    /**
     * Runs each data getter once a minute when its timer is due, starting with all of them
     */
    fun scheduler(
        dailyGetter: Daily,
        bodyGetter: Body,
        sleepGetter: Sleep,
        nutritionGetter: Nutrition,
        activityGetter: Activity
    ) = launch {
        var i = 0
        while (isActive) {
            // Tick 0 at startup runs every getter, and the count wraps to 0 after a day of ticks.
            if (i % (bodyTimer / ONE_MINUTE) == 0) {
                try {
                    // The window runs from midnight UTC of today's UTC date up to now.
                    bodyGetter.getBodyData(
                        Date.from(
                            LocalDate
                                .now(ZoneOffset.UTC)
                                .atStartOfDay()
                                .toInstant(
                                    ZoneOffset.UTC
                                )
                        ),
                        Date.from(Instant.now())
                    )
                } catch (e: PermissionsNotGranted) {
                    Log.e(TAG, "Permission not fully granted for this endpoint!")
                }
            }
            if (i % (sleepTimer / ONE_MINUTE) == 0) {
                try {
                    sleepGetter.getSleepData(
                        Date.from(
                            LocalDate
                                .now(ZoneOffset.UTC)
                                .atStartOfDay()
                                .toInstant(
                                    ZoneOffset.UTC
                                )
                        ),
                        Date.from(Instant.now())
                    )
                } catch (e: PermissionsNotGranted) {
                    Log.e(TAG, "Permission not fully granted for this endpoint!")
                }
            }
            if (i % (dailyTimer / ONE_MINUTE) == 0) {
                try {
                    dailyGetter.getDailyData(
                        Date.from(
                            LocalDate
                                .now(ZoneOffset.UTC)
                                .atStartOfDay()
                                .toInstant(
                                    ZoneOffset.UTC
                                )
                        ),
                        Date.from(Instant.now())
                    )
                } catch (e: PermissionsNotGranted) {
                    Log.e(TAG, "Permission not fully granted for this endpoint!")
                }
            }
            if (i % (activityTimer / ONE_MINUTE) == 0) {
                try {
                    activityGetter.getActivityData(
                        Date.from(
                            LocalDate
                                .now(ZoneOffset.UTC)
                                .atStartOfDay()
                                .toInstant(
                                    ZoneOffset.UTC
                                )
                        ),
                        Date.from(Instant.now())
                    )
                } catch (e: PermissionsNotGranted) {
                    Log.e(TAG, "Permission not fully granted for this endpoint!")
                }
            }
            if (i % (nutritionTimer / ONE_MINUTE) == 0) {
                try {
                    nutritionGetter.getNutritionData(
                        Date.from(
                            LocalDate
                                .now(ZoneOffset.UTC)
                                .atStartOfDay()
                                .toInstant(
                                    ZoneOffset.UTC
                                )
                        ),
                        Date.from(Instant.now())
                    )
                } catch (e: PermissionsNotGranted) {
                    Log.e(TAG, "Permission not fully granted for this endpoint!")
                }
            }
            // Each tick waits 60 s after the getters return, so ticks drift later by the time
            // spent fetching.
            delay(ONE_MINUTE.toLong())
            i++
            if (i == 1440) {
                i = 0 // Wrap around after one day of minutes
            }
        }
    }

    private fun disconnectTerra(
        userId: String? = this.userId,
        devId: String = this.devId,
        xAPIKey: String = this.XAPIKey
    ) {
        // With no userId no request is sent, and disconnect still cancels the jobs afterwards.
        if (userId == null) {
            return
        }
        val url = "$BASE_URL/auth/deauthenticateUser?user_id=$userId"
        Log.i(TAG, url)
        val httpClient = URL(url).openConnection() as HttpURLConnection
        // Inside with(httpClient), disconnect() resolves to HttpURLConnection.disconnect, not
        // Terra.disconnect, so it only closes the connection.
        with(httpClient) {
            requestMethod = "DELETE" // optional default is GET
            doInput = true
            setRequestProperty("dev-id", devId)
            setRequestProperty("X-API-Key", xAPIKey)
            setRequestProperty("Content-Type", "application/json; utf-8")
            setRequestProperty("Accept", "application/json")

            // HttpURLConnection.getInputStream throws for status 400 and above. Those responses
            // therefore end in the catch and are rethrown with the response code.
            if(responseCode != 200) {
                try {
                    val stream = DataInputStream(inputStream)
                    val reader = BufferedReader(InputStreamReader(stream))
                    val responseLines = reader.readLine()
                    Log.e("ConnectTerra", responseLines)
                    disconnect()
                } catch(e: Exception) {
                    Log.e("ConnectTerra", "There was an error with the request")
                    disconnect()
                    throw Exception("Failed: $e with error code: $responseCode")
                }
            }
            disconnect()

        }
    }

    /**
     * Each stored entry is an Instant string as written by the get* methods. Each one is refetched
     * as a 7-day window; 604800 s is the same span as the 604800000 ms used there.
     */
    private fun finishChunks() {
        val prefs = context.getSharedPreferences(TERRAPREFS, Context.MODE_PRIVATE)
        // getStringSet returns the given non-null default when a key is absent.
        val dailyCache = prefs.getStringSet(DAILYCHUNKS, mutableSetOf())!!
        val bodyCache = prefs.getStringSet(BODYCHUNKS, mutableSetOf())!!
        val nutritionCache = prefs.getStringSet(NUTRITIONCHUNKS, mutableSetOf())!!
        val activityCache = prefs.getStringSet(ACTIVITYCHUNKS, mutableSetOf())!!
        val sleepCache = prefs.getStringSet(SLEEPCHUNKS, mutableSetOf())!!

        for (date in dailyCache) {
            val start = Instant.parse(date)
            dailyGetter.getDailyData(
                Date.from(start),
                Date.from(start.plusSeconds(604800))
            )
        }

        for (date in nutritionCache) {
            val start = Instant.parse(date)
            nutritionGetter.getNutritionData(
                Date.from(start),
                Date.from(start.plusSeconds(604800))
            )
        }

        for (date in bodyCache) {
            val start = Instant.parse(date)
            bodyGetter.getBodyData(
                Date.from(start),
                Date.from(start.plusSeconds(604800))
            )
        }

        for (date in activityCache) {
            val start = Instant.parse(date)
            activityGetter.getActivityData(
                Date.from(start),
                Date.from(start.plusSeconds(604800))
            )
        }

        for (date in sleepCache) {
            val start = Instant.parse(date)
            sleepGetter.getSleepData(
                Date.from(start),
                Date.from(start.plusSeconds(604800))
            )
        }
    }

    /**
     * TERRAPREFS names the preferences file. The *CHUNKS keys inside it hold, per data type, the
     * week starts recorded for replay.
     */
    companion object {
        const val SLEEPCHUNKS = "co.dalnorex.terra.sleep"
        const val BODYCHUNKS = "co.dalnorex.terra.body"
        const val ACTIVITYCHUNKS = "co.dalnorex.terra.activity"
        const val DAILYCHUNKS = "co.dalnorex.terra.daily"
        const val NUTRITIONCHUNKS = "co.dalnorex.terra.nutrition"
        const val TERRAPREFS = "co.dalnorex.terra.chunks"
        const val TAG = "TerraManager"
    }
}
