/*
 * Sends a JSON string by HTTP POST to a per-type push endpoint, with the developer id in a header
 * and the device's Android ID as the user parameter. When a chunk date is given and the reply is
 * 200, that date is removed from the pending set stored for the data type. Write failures become
 * IOException; a non-200 reply is logged, not thrown.
 */
package co.dalnorex.terra

import android.content.Context
import android.provider.Settings
import android.util.Log
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.time.Instant
import kotlin.jvm.Throws

class DataPost(private val devId: String, private val context: Context) {

    companion object {
        const val TAG = "DataPost"
    }

    private val uniqueId: String? = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    )

    /**
     * Maps each dataType passed to post to the preference key that holds that type's pending chunk
     * dates.
     */
    private val chunkKeys = hashMapOf(
        "daily" to Terra.DAILYCHUNKS,
        "body" to Terra.BODYCHUNKS,
        "sleep" to Terra.SLEEPCHUNKS,
        "nutrition" to Terra.NUTRITIONCHUNKS,
        "activity" to Terra.ACTIVITYCHUNKS
    )

    /**
     * A null date leaves the stored pending set untouched.
     */
    @Throws(IOException::class)
    fun post(data: String, devId: String = this.devId, dataType: String, date: Instant? = null) {
        val url = URL("$BASE_URL/hooks/samsung/$dataType/push?resource_user_id=$uniqueId")
        val urlConnection = url.openConnection() as HttpURLConnection
        urlConnection.requestMethod = "POST"

        urlConnection.doOutput = true
        urlConnection.doInput = true

        val postData = data.toByteArray(StandardCharsets.UTF_8)
        urlConnection.setRequestProperty("dev-id", devId)
        urlConnection.setRequestProperty("Content-Type", "application/json; utf-8")
        urlConnection.setRequestProperty("Accept", "application/json")

        try {
            val wr = DataOutputStream(urlConnection.outputStream)
            wr.write(postData)
            wr.flush()
            wr.close()

            // Runs only once the server has answered 200, so a failed push stays pending.
            if (date != null && urlConnection.responseCode == 200) {
                val checkpoint = context.getSharedPreferences(Terra.TERRAPREFS, Context.MODE_PRIVATE)
                // The stored set is copied before editing, because a set returned by getStringSet
                // should not be modified in place.
                val dates = checkpoint.getStringSet(chunkKeys[dataType], mutableSetOf<String>())?.toMutableSet()
                if (dates!!.isNotEmpty()) {
                    // Drop the pushed date from the stored set of pending chunks
                    dates.removeIf {
                        // Stored entries must parse as ISO-8601 instants; if three pending dates
                        // include one equal to date, two remain and are written back.
                        Instant.parse(it) == date
                    }
                    checkpoint.edit().putStringSet(chunkKeys[dataType], dates).apply()
                }
            }
        } catch (e: Exception) {
            // Any failure while writing or updating the checkpoint is rethrown as a generic
            // IOException, and the original cause is dropped.
            urlConnection.disconnect()
            throw IOException("Cannot connect to server")
        }

        if (urlConnection.responseCode != 200) {
            try {
                val inputStream = DataInputStream(urlConnection.inputStream)
                val reader = BufferedReader(InputStreamReader(inputStream))
                val message = reader.readLine()
                // Only the first line of the reply body is logged before returning without an
                // error.
                Log.e(TAG, message)
                urlConnection.disconnect()
                return
            } catch (e: Exception) {
                Log.e(TAG, "There was error reading connection error")
                urlConnection.disconnect()
                throw IOException("Exception while pushing the notification  ${e.message}")
            }
        }
        urlConnection.disconnect()
    }
}
