package co.dalnorex.terra

import com.google.android.libraries.healthdata.HealthDataClient
import com.google.android.libraries.healthdata.permission.Permission
import java.util.Date

/**
 * Wraps the health data client that every data getter reads through.
 * @property healthDataStore The client of the phone's health service
 */
class HealthStoreManager(val healthDataStore: HealthDataClient) {

    /**
     * Whether the phone's health service is installed.
     */
    fun checkServiceExist(): Boolean = healthDataStore.isAvailable()

    /**
     * The permissions the user has granted so far. Blocks until the service answers.
     */
    fun checkPermissionsAcquired(): Set<Permission> = healthDataStore.grantedPermissions.get()

    /**
     * Asks for every [HealthPermissions] set. Returns at once; the user answers on the service's
     * permission screen.
     */
    fun requestPermission() {
        requestPermission(HealthPermissions.values().flatMap { it.permissions_ }.toSet())
    }

    fun requestPermission(permissions: Set<Permission>) {
        healthDataStore.requestPermissions(permissions)
    }

    /**
     * The dates from startDate, stepping by timeFrame milliseconds, that fall before endDate. The
     * first one is startDate itself.
     */
    fun strideDay(startDate: Date, endDate: Date, timeFrame: Long = 86400000): List<Date> {
        return generateSequence(startDate) { Date(it.time + timeFrame) }
            .takeWhile { it.before(endDate) }
            .toList()
    }
}
