package co.dalnorex.terra

import android.util.Log
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * TerraAuth is a class that helps you manage the auth flow.
 * @constructor Creates an instance of TerraAuth.
 * @param XApiKey Your API key
 * @param devId Your Developer ID
 */
class TerraAuth(
    private val XApiKey: String,
    private val devId: String
) : CoroutineScope {
    /**
     * Cancelling this job would stop any pending calls made through this instance. A call that
     * fails is logged and leaves the later ones running.
     */
    private val job = SupervisorJob()
    /**
     * One worker thread means auth and deauth requests from this instance run one at a time, in
     * call order, and never on the caller's thread. The thread ends after a minute without calls.
     */
    private val singleThreadExecutor =
        ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, LinkedBlockingQueue()).apply { allowCoreThreadTimeOut(true) }
    override val coroutineContext: CoroutineContext
        get() = job + singleThreadExecutor.asCoroutineDispatcher() + CoroutineExceptionHandler { _, e -> Log.e(TAG, "There was an error with the request: $e") }
    companion object {
        const val TAG = "TerraAuth"
    }
    private val gson = Gson()
    /**
     * Holds the response parsed by the last auth call, or null when that call parsed none.
     */
    internal var authResponse: AuthenticateUser? = null

    private fun generateAuthUrl(resource: String) {
        this.authResponse = null
        val authenticateUserUrlObject =
            URL("$BASE_URL/auth/authenticateUser?resource=${URLEncoder.encode(resource, "UTF-8")}")
        val connection = authenticateUserUrlObject.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.doInput = true
        connection.setRequestProperty("dev-id", devId)
        connection.setRequestProperty("X-API-Key", XApiKey)
        connection.setRequestProperty("Content-Type", "application/json; utf-8")
        connection.setRequestProperty("Accept", "application/json")
        // Reading responseCode sends the request, so every header must be set above this line.
        if (connection.responseCode == 200) {
            try {
                val stream = DataInputStream(connection.inputStream)
                val streamReader = BufferedReader(InputStreamReader(stream))
                // Only the first line of the body is parsed, so the JSON must arrive on a single
                // line.
                this.authResponse = gson.fromJson(streamReader.readLine(), AuthenticateUser::class.java)
                connection.disconnect()
            } catch (e: Exception) {
                Log.e("TerraClient", "There was error reading connection msg: $e")
            }
        }
        if (connection.responseCode != 200) {
            try {
                val stream = DataInputStream(connection.inputStream)
                val streamReader = BufferedReader(InputStreamReader(stream))
                val result = streamReader.readLine()
                this.authResponse = gson.fromJson(result, AuthenticateUser::class.java)
                Log.i("TerraClient", result)
                connection.disconnect()
            } catch (e: Exception) {
                Log.e("TerraClient", "There was error with the request: $e with status code: ${connection.responseCode}")
            }
        }
        // Runs on every path, including after a caught exception.
        connection.disconnect()
    }

    private fun deauthUser(userId: String) {
        val deauthenticateUserUrlObject =
            URL("$BASE_URL/auth/deauthenticateUser?user_id=${URLEncoder.encode(userId, "UTF-8")}")
        val deauthConnection = deauthenticateUserUrlObject.openConnection() as HttpURLConnection
        deauthConnection.requestMethod = "DELETE"
        deauthConnection.doInput = true
        deauthConnection.setRequestProperty("dev-id", devId)
        deauthConnection.setRequestProperty("X-API-Key", XApiKey)
        deauthConnection.setRequestProperty("Content-Type", "application/json; utf-8")
        deauthConnection.setRequestProperty("Accept", "application/json")

        // A 200 response body is never read.
        if (deauthConnection.responseCode != 200) {
            try {
                val stream = DataInputStream(deauthConnection.errorStream)
                val streamReader = BufferedReader(InputStreamReader(stream))
                val result = streamReader.readLine()
                Log.e("ConnectTerra", result)
                deauthConnection.disconnect()
            } catch (e: Exception) {
                Log.e("ConnectTerra", "There was an error with the request: $e, with status code: ${deauthConnection.responseCode}")
            }
        }
        deauthConnection.disconnect()
    }

    /**
     * The [authUser] function will generate an auth URL for the user.
     * * @CompletionHandler
     * * - The completion handler is a function that will be called after the auth URL is generated
     * * - Holds onto an instance of [AuthenticateUser] if the auth was successful, null if not
     * @param resource The resource string corresponding to the resource you want to request
     * @param callback A completion handler with the [AuthenticateUser] response
     */
    fun authUser(resource: String, callback: (AuthenticateUser?) -> Unit) {
        launch {
            generateAuthUrl(resource)
        }.invokeOnCompletion {
            Log.i(TAG, "Auth url generated")
            // Callers should not assume this runs on the main thread.
            callback(authResponse)
        }
    }

    /**
     * The [deauthenticateUser] function will remove the user from the api
     * @param userId [String] the user id you get from a success user auth callback
     */
    fun deauthenticateUser(userId: String) {
        launch {
            deauthUser(userId)
        }.invokeOnCompletion {
            // Logged whatever the request outcome was. No status reaches the caller.
            Log.i(TAG, "User deauthenticated")
        }
    }
}
