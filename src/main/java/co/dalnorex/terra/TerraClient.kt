package co.dalnorex.terra

import android.util.Log
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * An easy way to retrieve your user's data from Terra
 *
 * @param userId The user ID to retrieve the data for
 * @param XAPIKey You application's API key from the Terra dashboard.
 * @param devId Your application's developer ID from the Terra dashboard.
 */
class TerraClient(
    private val userId: String,
    private val XAPIKey: String,
    private val devId: String
) : CoroutineScope {
    companion object {
        const val TAG = "TerraClient"
    }

    /**
     * Holds the result of the last request, and is shared by every getter. Each request resets it,
     * so a request that stores nothing leaves null.
     */
    var returnedData: Any? = null

    /**
     * One worker thread, so requests launched from this client run one after another, never at the
     * same time. Each request therefore writes returnedData in turn. The thread ends after a
     * minute without requests.
     */
    private val singleThreadExecutor: ExecutorService =
        ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, LinkedBlockingQueue()).apply { allowCoreThreadTimeOut(true) }
    private val job: CompletableJob = SupervisorJob()
    private val gson = Gson()

    /**
     * Every launched request is a child of the same job, so cancelling that job stops all pending
     * requests. A request that fails is logged and leaves the later ones running.
     */
    override val coroutineContext: CoroutineContext
        get() = job + singleThreadExecutor.asCoroutineDispatcher() + CoroutineExceptionHandler { _, e -> Log.e(TAG, "There was an error connecting to the server: $e") }

    /**
     * The default start is UTC midnight of the current UTC date. The default end is now. Both are
     * epoch seconds. Only getAthlete relies on these defaults.
     */
    private fun getRequest(
        startDate: Long = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC).epochSecond,
        endDate: Long = Instant.now().epochSecond,
        toWebhook: Boolean = true,
        method: String
    ): Any? {
        returnedData = null

        var urlString = "$BASE_URL/$method?user_id=${userId}&start_date=${startDate}&end_date=${endDate}"

        // to_webhook is sent only when false; when true the parameter is left out of the query.
        if (!toWebhook) {
            urlString = "$urlString&to_webhook=false"
        }

        val url = URL(urlString)

        with(url.openConnection() as HttpURLConnection) {
            requestMethod = "GET"
            doInput = true
            // 30000 ms is a 30 second limit on opening the connection.
            connectTimeout = 30000
            setRequestProperty("dev-id", devId)
            setRequestProperty("X-API-Key", XAPIKey)
            setRequestProperty("Content-Type", "application/json; utf-8")
            setRequestProperty("Accept", "application/json")

            // Reading responseCode sends the request, so every header must be set before this
            // line.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    val stream = DataInputStream(inputStream)
                    // Only the first line of the body is parsed, so the JSON is expected to arrive
                    // on a single line.
                    val streamResponse: String = BufferedReader(InputStreamReader(stream)).readLine()
                    // The method name selects the payload type. A name not listed here leaves
                    // returnedData unchanged.
                    when (method) {
                        "athlete" -> returnedData =
                            gson.fromJson(streamResponse, TerraAthleteDataPayload::class.java)
                        "activity" -> returnedData =
                            gson.fromJson(streamResponse, TerraActivityDataPayload::class.java)
                        "body" -> returnedData =
                            gson.fromJson(streamResponse, TerraBodyDataPayload::class.java)
                        "daily" -> returnedData =
                            gson.fromJson(streamResponse, TerraDailyDataPayload::class.java)
                        "sleep" -> returnedData =
                            gson.fromJson(streamResponse, TerraSleepDataPayload::class.java)
                        "menstruation" -> returnedData =
                            gson.fromJson(streamResponse, TerraMenstruationDataPayload::class.java)
                        "nutrition" -> returnedData =
                            gson.fromJson(streamResponse, TerraNutritionDataPayload::class.java)
                    }

                    disconnect()

                } catch (e: Exception) {
                    // Read or parse errors are only logged. The callback still runs and sees null.
                    Log.e(TAG, "There was an error connecting to the server")
                }
            }

            if (responseCode != HttpURLConnection.HTTP_OK) {
                try {
                    // The error body of a failed request is parsed as an error payload
                    val stream = DataInputStream(errorStream)
                    val streamResponse: String = BufferedReader(InputStreamReader(stream)).readLine()
                    // Any status other than 200 stores an error payload. The callers' as? casts
                    // turn that into null for the callback.
                    returnedData = gson.fromJson(streamResponse, TerraErrorPayload::class.java)
                    disconnect()

                } catch (e: Exception) {
                    Log.e(TAG, "There was an error connecting to the server")
                }
            }

            disconnect()
        }

        return returnedData
    }

    /**
     * Get athlete information from a Terra user
     *
     * @param toWebhook Whether you want the data to be sent to webhook configured on the Terra. Default is true.
     * @param callback A callback that will be invoked when the request finishes, providing the data requested
     */
    fun getAthlete(toWebhook: Boolean = true, callback: (TerraAthleteDataPayload?) -> Unit) {
        // invokeOnCompletion runs after the job ends, whether it succeeded, failed or was
        // cancelled. The callback runs on the thread that finishes the job, here the worker
        // thread, so UI work in it must be posted to the main thread.
        launch {
            getRequest(toWebhook = toWebhook, method = "athlete")
        }.invokeOnCompletion {
            // A safe cast: the callback gets null when the stored value is not an athlete payload.
            callback(returnedData as? TerraAthleteDataPayload)
        }
    }

    /**
     * Get Activity data from a Terra user.
     *
     * @param startDate The start date, as a UNIX timestamp in seconds
     * @param endDate The end date, as a UNIX timestamp in seconds
     * @param toWebhook Whether you want the data to be sent to the webhook configured on the Terra dashboard.
     * @param callback A callback that will be invoked when the request finishes, providing the data requested
     */
    fun getActivity(
        startDate: Long,
        endDate: Long,
        toWebhook: Boolean = true,
        callback: (TerraActivityDataPayload?) -> Unit
    ) {

        launch {
            getRequest(startDate, endDate, toWebhook, method = "activity")
        }.invokeOnCompletion {
            callback(returnedData as? TerraActivityDataPayload)
        }
    }

    /**
     * Get body data from a Terra user.
     *
     * @param startDate The start date, as a UNIX timestamp in seconds
     * @param endDate The end date, as a UNIX timestamp in seconds
     * @param toWebhook Whether you want the data to be sent to the webhook configured on the Terra dashboard.
     * @param callback A callback that will be invoked when the request finishes, providing the data requested
     */
    fun getBody(
        startDate: Long,
        endDate: Long,
        toWebhook: Boolean = true,
        callback: (TerraBodyDataPayload?) -> Unit
    ) {
        launch {
            getRequest(startDate, endDate, toWebhook, method = "body")
        }.invokeOnCompletion {
            callback(returnedData as? TerraBodyDataPayload)
        }
    }

    /**
     * Get daily data from a Terra user
     *
     * @param startDate The start date, as a UNIX timestamp in seconds
     * @param endDate The end date, as a UNIX timestamp in seconds
     * @param toWebhook Whether you want the data to be sent to the webhook configured on the Terra dashboard.
     * @param callback A callback that will be invoked when the request finishes, providing the data requested
     */
    fun getDaily(
        startDate: Long,
        endDate: Long,
        toWebhook: Boolean = true,
        callback: (TerraDailyDataPayload?) -> Unit
    ) {
        launch {
            getRequest(startDate, endDate, toWebhook, method = "daily")
        }.invokeOnCompletion {
            callback(returnedData as? TerraDailyDataPayload)
        }
    }

    /**
     * Get sleep data from a Terra user
     *
     * @param startDate The start date, as a UNIX timestamp in seconds
     * @param endDate The end date, as a UNIX timestamp in seconds
     * @param toWebhook Whether you want the data to be sent to the webhook configured on the Terra dashboard.
     * @param callback A callback that will be invoked when the request finishes, providing the data requested
     */
    fun getSleep(
        startDate: Long,
        endDate: Long,
        toWebhook: Boolean = true,
        callback: (TerraSleepDataPayload?) -> Unit
    ) {
        launch {
            getRequest(startDate, endDate, toWebhook, method = "sleep")
        }.invokeOnCompletion {
            callback(returnedData as? TerraSleepDataPayload)
        }
    }

    /**
     * Get menstruation data from a Terra user
     *
     * @param startDate The start date, as a UNIX timestamp in seconds
     * @param endDate The end date, as a UNIX timestamp in seconds
     * @param toWebhook Whether you want the data to be sent to the webhook configured on the Terra dashboard.
     * @param callback A callback that will be invoked when the request finishes, providing the data requested
     */
    fun getMenstruation(
        startDate: Long,
        endDate: Long,
        toWebhook: Boolean = true,
        callback: (TerraMenstruationDataPayload?) -> Unit
    ) {
        launch {
            getRequest(startDate, endDate, toWebhook, method = "menstruation")
        }.invokeOnCompletion {
            callback(returnedData as? TerraMenstruationDataPayload)
        }
    }

    /**
     * Get nutrition data from a Terra user
     *
     * @param startDate The start date, as a UNIX timestamp in seconds
     * @param endDate The end date, as a UNIX timestamp in seconds
     * @param toWebhook Whether you want the data to be sent to the webhook configured on the Terra dashboard.
     * @param callback A callback that will be invoked when the request finishes, providing the data requested
     */
    fun getNutrition(
        startDate: Long,
        endDate: Long,
        toWebhook: Boolean = true,
        callback: (TerraNutritionDataPayload?) -> Unit
    ) {
        launch {
            getRequest(startDate, endDate, toWebhook, method = "nutrition")
        }.invokeOnCompletion {
            callback(returnedData as? TerraNutritionDataPayload)
        }
    }
}
