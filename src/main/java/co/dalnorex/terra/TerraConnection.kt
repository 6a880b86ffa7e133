/*
 * Registers the device with the Terra authentication endpoint by an HTTP POST, using the Android
 * ID as the user identifier and an optional reference id, and keeps the user id that comes back.
 * connectTerra launches the request in the class's own coroutine scope and returns its Job at
 * once, so userId holds the result only after that job finishes. Requests share one worker thread,
 * so calls made back to back run in order. stop cancels the shared job and shuts the thread down,
 * after which no new request runs.
 */
package co.dalnorex.terra

import android.content.Context
import android.provider.Settings
import android.util.Log
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONObject

class TerraConnection(
    private val XApiKey: String,
    private val devId: String,
    private val referenceId: String?,
    private val context: Context
) : CoroutineScope {

    private val job = SupervisorJob()
    private val singleThreadExecutor = Executors.newSingleThreadExecutor()

    /**
     * Every launch shares this job and the single worker thread, so requests run one at a time and
     * cancelling job cancels them all. A request that fails is logged and leaves the later ones
     * running.
     */
    override val coroutineContext: CoroutineContext
        get() = job + singleThreadExecutor.asCoroutineDispatcher() + CoroutineExceptionHandler { _, e -> Log.e(TAG, "Connection failed: $e") }

    /**
     * Cancels every queued and running request and stops the worker thread, so the instance cannot
     * be used again afterwards.
     */
    fun stop(){
        job.cancel()
        singleThreadExecutor.shutdown()
        Log.i(TAG,"Connected To Terra")
    }
    /**
     * Stays empty until a connectTerra job reads user_id from a 200 response; it is written on the
     * worker thread, so read it after joining the returned Job.
     */
    var userId = ""
    internal val uniqueId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    companion object{
        const val TAG = "ConnectTerra"
    }

    @Throws(IOException::class)
    fun connectTerra(
        referenceId:String? = this.referenceId,
        XApiKey: String = this.XApiKey,
        devId: String = this.devId
    ): Job {
        return launch {

            // Only referenceId is URL-encoded; uniqueId is appended as is.
            val url = if (referenceId != null) {
                BASE_URL + "/auth/authenticateUser?resource=samsung&resource_user_identifier=" + uniqueId + "&reference_id=" + URLEncoder.encode(referenceId, "UTF-8")
            } else {
                BASE_URL + "/auth/authenticateUser?resource=samsung&resource_user_identifier=" + uniqueId
            }

            with(URL(url).openConnection() as HttpURLConnection) {
                this.requestMethod = "POST"
                doOutput = true
                doInput = true
                this.setRequestProperty("dev-id", devId)
                this.setRequestProperty("X-API-Key", XApiKey)
                this.setRequestProperty("Content-Type", "application/json; utf-8")
                this.setRequestProperty("Accept", "*/*")
                this.setRequestProperty("Connection", "keep-alive")

                Log.i(TAG,"Connecting to Terra")
                if (this.responseCode == 200) {
                    try{
                        val inputStream = DataInputStream(this.inputStream)
                        val reader = BufferedReader(InputStreamReader(inputStream))
                        // Only the first line of the body is parsed; an empty body makes readLine
                        // return null, which fails the String assignment and lands in the catch.
                        val response: String = reader.readLine()
                        val inputJSON = JSONObject(response)
                        Log.i(TAG, response)
                        // For example, a body of {"user_id":"u1"} sets userId to u1; a missing key
                        // makes get throw, which also lands in the catch.
                        this@TerraConnection.userId = inputJSON.get("user_id").toString()
                        Log.i(
                            TAG,
                            "Connected Terra User: " + this@TerraConnection.userId + " for reference Id: " + referenceId
                        )
                        disconnect()
                    }catch (e:Exception){
                        Log.e(TAG, "There was error reading connection msg")
                        disconnect()
                        throw IOException(e.toString())
                    }
                }
                // For status codes of 400 and above, HttpURLConnection's inputStream throws, so
                // this branch usually ends in the catch, which rethrows with the code.
                if (this.responseCode != 200) {
                    try {
                        val inputStream = DataInputStream(this.inputStream)
                        val reader = BufferedReader(InputStreamReader(inputStream))
                        val response: String = reader.readLine()
                        Log.i(TAG, response)
                        disconnect()
                    } catch (e: Exception) {
                        Log.e(TAG, "There was error with the request")
                        disconnect()
                        throw IOException("Failed: $e with error code: ${this.responseCode}")
                    }
                }
                disconnect()
            }
        }
    }



}
