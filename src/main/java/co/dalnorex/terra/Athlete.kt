package co.dalnorex.terra

import android.content.Context

/**
 * Reads the user's profile from the health store.
 * @property store The [HealthStoreManager] object that will be used to read the data
 * @property devId The developer ID of the developer using the Terra API
 * @property context An Android [Context] instance
 */
class Athlete(private val store: HealthStoreManager, private val devId: String, private val context: Context) {

    /**
     * Reads the date of birth and gender, blocking until the store answers, and hands them on as a
     * [TerraAthlete].
     */
    fun getUserProfile(callback: (TerraAthlete) -> Unit) {
        val profile = store.healthDataStore.readUserProfile().get()
        callback(convertAthletePayloadToTerraAthlete(AthleteData(profile.dateOfBirth, profile.gender)))
    }
}
