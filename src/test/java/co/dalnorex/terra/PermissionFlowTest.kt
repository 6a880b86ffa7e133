/*
 * Drives a permission request through Robolectric. Requesting starts the service's
 * ProviderPermissionActivity, and the test builds that activity from the started intent. The
 * activity then launches the permission screen for a result, and the test feeds that result back.
 * Every result lists the BODY permissions as granted, so the result code alone decides what ends
 * up granted. Other tests cover an activity started without a request and a read made with no
 * grant.
 */
package co.dalnorex.terra

import android.app.Activity
import android.content.Intent
import com.google.android.libraries.healthdata.HealthDataService
import com.google.android.libraries.healthdata.data.IntervalDataTypes
import com.google.android.libraries.healthdata.data.IntervalReadSpec
import com.google.android.libraries.healthdata.data.ReadDataRequest
import com.google.android.libraries.healthdata.data.TimeSpec
import com.google.android.libraries.healthdata.impl.permission.ProviderPermissionActivity
import com.google.android.libraries.healthdata.service.HealthService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import java.time.Instant
import java.util.concurrent.ExecutionException
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {
    private val application = RuntimeEnvironment.getApplication()
    private val manager = HealthStoreManager(HealthDataService.getClient(application))
    private val body = HealthPermissions.BODY.permissions_

    /**
     * HealthService is a process-wide singleton, and clearing it keeps one test's grants from
     * reaching the next.
     */
    @Before
    fun setUp() = HealthService.getInstance().clear()

    /** Plays the health service's permission screen, which answers resultCode and grants body. */
    private fun answerScreen(resultCode: Int) {
        // nextStartedActivity takes the intent that requestPermission started, so answerScreen
        // only works after a request.
        val activity = Robolectric.buildActivity(ProviderPermissionActivity::class.java, shadowOf(application).nextStartedActivity).setup().get()
        val screen = shadowOf(activity).nextStartedActivityForResult
        assertEquals(HealthService.ACTION_REQUEST_PERMISSIONS, screen.intent.action)
        shadowOf(activity).receiveResult(screen.intent, resultCode, Intent().putParcelableArrayListExtra("granted_permissions", ArrayList(body)))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun grantsWhatTheScreenReturned() {
        manager.requestPermission(body)
        answerScreen(Activity.RESULT_OK)
        assertEquals(body, manager.checkPermissionsAcquired())
    }

    @Test
    fun cancelledScreenGrantsNothing() {
        // This asks for every group. Even so, a cancelled screen leaves the granted set empty,
        // although the result still lists body.
        manager.requestPermission()
        answerScreen(Activity.RESULT_CANCELED)
        assertEquals(emptySet<Any>(), manager.checkPermissionsAcquired())
    }

    @Test
    fun activityWithoutExtrasFinishesWithNothingResolved() {
        // The returned future is kept only to show that nothing completes it.
        val request = manager.healthDataStore.requestPermissions(body)
        // An intent that names the activity but carries no request makes the activity finish at
        // once.
        val activity = Robolectric.buildActivity(ProviderPermissionActivity::class.java, Intent(application, ProviderPermissionActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
        assertFalse(request.isDone)
    }

    @Test
    fun readWithoutGrantFails() {
        // This reads steps from the epoch to now. After setUp's clear nothing is granted, and get
        // rethrows the refusal wrapped in ExecutionException.
        val steps = ReadDataRequest.builder().addIntervalReadSpec(IntervalReadSpec.builder(IntervalDataTypes.STEPS).build())
            .setTimeSpec(TimeSpec.builder().setStartTime(Instant.EPOCH).setEndTime(Instant.now()).build()).build()
        assertThrows(ExecutionException::class.java) { manager.healthDataStore.readData(steps).get() }
    }
}
