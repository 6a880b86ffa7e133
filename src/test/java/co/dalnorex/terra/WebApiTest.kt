/*
 * Robolectric tests that run Terra's connection, auth, client and data-posting code against a
 * local WebApiServer, reached through the shared BASE_URL, which each request reads when it is
 * made. Before each test, setUp resets the process-wide HealthService and grants it the DAILY
 * permissions. It also fixes the device id that the server ties users to, and installs a package
 * under the health service's name. Work that finishes on other threads is awaited with eventually.
 * Failures are made by pointing BASE_URL at a server that has already been stopped. The chunks
 * preferences hold the weeks still to be pushed: a failed push leaves a week there and a delivered
 * one removes it.
 */
package co.dalnorex.terra

import android.content.Context
import android.content.pm.PackageInfo
import android.provider.Settings
import com.google.android.libraries.healthdata.HealthDataService
import com.google.android.libraries.healthdata.data.IntervalData
import com.google.android.libraries.healthdata.data.IntervalDataTypes
import com.google.android.libraries.healthdata.service.HealthService
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webapi.WebApiServer

@RunWith(RobolectricTestRunner::class)
class WebApiTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every Terra built by these tests shares this one manager over the application context.
     */
    private val manager = HealthStoreManager(HealthDataService.getClient(context))
    /**
     * Terra keeps its pending weeks in this file under DAILYCHUNKS, so the tests read it to see
     * which weeks are still owed to the server.
     */
    private val chunks = context.getSharedPreferences(Terra.TERRAPREFS, Context.MODE_PRIVATE)
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which accepts
     * the "dev" id and "key" that the clients here pass.
     */
    private val server = WebApiServer("dev", "key")

    @Before
    fun setUp() {
        // Must be set before any Terra, connection or client sends a request.
        BASE_URL = server.baseUrl
        // HealthService is one instance for the whole process, so data and grants from an earlier
        // test would otherwise carry over.
        HealthService.getInstance().clear()
        HealthService.getInstance().grant(HealthPermissions.DAILY.permissions_)
        // The server knows users by this id; the posting test swaps it for an unknown one to get a
        // refusal.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // The health service counts as available only when a package with its name is installed.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = HealthService.PACKAGE_NAME })
    }

    @After
    fun tearDown() = server.stop()

    /** As TerraHandler creates it. */
    private fun terra() = Terra("dev", "key", context, manager, 3600000, 3600000, 600000, 3600000, 3600000, "ref", "user", setOf(HealthPermissions.DAILY))

    /**
     * Polls up to 200 times, 25 ms apart, so a condition has about 5 seconds to hold before the
     * test fails.
     */
    private fun eventually(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition never held")
    }

    /** The user the server made for this device, made by connecting as Terra does. */
    private fun connectedUser(): String {
        val connection = TerraConnection("key", "dev", null, context)
        // Joining the returned job means userId is read only after the server has answered.
        runBlocking { connection.connectTerra().join() }
        return connection.userId
    }

    @Test
    fun terraTakesItsUserFromTheServerAndPushesTodaysData() {
        val today = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC)
        HealthService.getInstance().insert(
            IntervalData.builder(IntervalDataTypes.STEPS).setStartTime(today).setEndTime(today.plusSeconds(60)).setLongValue(1234).build()
        )
        // The default zone is global to the JVM, so it is saved here and restored in finally to
        // keep it from leaking into later tests. Etc zone names invert the sign, so GMT-14 is
        // UTC+14.
        val zone = TimeZone.getDefault()
        // A phone far east of UTC, where the local date is often a day ahead of UTC's.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"))
        try {
            val terra = terra()

            // Checked straight away, without eventually, so the user must already be known when
            // the constructor returns.
            assertEquals(setOf(terra.userId), server.userIds())
            // The push happens in the background. It must carry the 1234 steps stored at UTC
            // midnight, even though the local date here is ahead, and it must include no body
            // data.
            eventually { server.pushes(terra.userId!!, "daily").isNotEmpty() }
            assertTrue(server.pushes(terra.userId!!, "daily").single().contains("\"steps\":1234"))
            assertTrue(server.pushes(terra.userId!!, "body").isEmpty())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun disconnectRemovesTheUser() {
        val terra = terra()
        // Waiting for the user first means the later empty check proves a removal, not that no
        // user was ever made.
        eventually { terra.userId == server.userIds().singleOrNull() }

        terra.disconnect()

        eventually { server.userIds().isEmpty() }
    }

    @Test
    fun authUserGetsTheAuthUrlAndDeauthenticateRemovesTheUser() {
        val auth = TerraAuth("key", "dev")
        val answer = CompletableFuture<AuthenticateUser?>()

        auth.authUser("garmin") { answer.complete(it) }

        // The !! fails the test if the callback got null instead of a user.
        val user = answer.get(5, TimeUnit.SECONDS)!!
        assertEquals(setOf(user.user_id), server.userIds())
        // The auth URL is the server's connect path for the named provider, carrying the new
        // user's id.
        assertEquals("${server.baseUrl}/auth/garmin/connect?user_id=${user.user_id}", user.auth_url)
        auth.deauthenticateUser(user.user_id!!)
        eventually { server.userIds().isEmpty() }
    }

    @Test
    fun clientGetsRecordsInRangeOrTheWebhookMessage() {
        val userId = connectedUser()
        // Records at 1000 s and 5000 s against a range of 0 to 2000: only the first lies inside
        // it, so the plain request returns just "in".
        server.addRecord(userId, "daily", Instant.ofEpochSecond(1000), TerraDaily(metadata = TerraDailyMetaData(start_time = "in")))
        server.addRecord(userId, "daily", Instant.ofEpochSecond(5000), TerraDaily(metadata = TerraDailyMetaData(start_time = "out")))
        fun daily(user: String, toWebhook: Boolean): TerraDailyDataPayload? {
            val answer = CompletableFuture<TerraDailyDataPayload?>()
            TerraClient(user, "key", "dev").getDaily(0, 2000, toWebhook) { answer.complete(it) }
            return answer.get(5, TimeUnit.SECONDS)
        }

        assertEquals(listOf("in"), daily(userId, false)!!.data!!.map { it.metadata!!.start_time })
        val webhook = daily(userId, true)!!
        // When the data goes to the webhook, the answer carries only a message and no records.
        assertEquals("Data sent to webhook", webhook.message)
        assertNull(webhook.data)
        // For a user the server doesn't know, the callback gets null rather than an error.
        assertNull(daily("nobody", false))
    }

    @Test
    fun failedRequestAnswersNothingAndLeavesLaterOnesRunning() {
        val up = server.baseUrl
        // A server stopped at once leaves an address where every request fails.
        val down = WebApiServer("dev", "key").apply { stop() }.baseUrl
        val connection = TerraConnection("key", "dev", null, context)
        // The connection with the wrong key must make no user, because the check below expects
        // exactly one user after the second connect.
        runBlocking { connection.connectTerra(XApiKey = "wrong").join() }
        runBlocking { connection.connectTerra().join() }
        assertEquals(setOf(connection.userId), server.userIds())

        val client = TerraClient(connection.userId, "key", "dev")
        val auth = TerraAuth("key", "dev")
        fun athlete() = CompletableFuture<TerraAthleteDataPayload?>().also { answer -> client.getAthlete { answer.complete(it) } }.get(5, TimeUnit.SECONDS)
        fun authUrl() = CompletableFuture<AuthenticateUser?>().also { answer -> auth.authUser("garmin") { answer.complete(it) } }.get(5, TimeUnit.SECONDS)
        assertEquals("success", athlete()!!.status)
        assertEquals("success", authUrl()!!.status)
        // Switching the URL on clients that already exist shows that each call reads BASE_URL
        // anew. It also shows that a failed call answers null and leaves later calls working.
        BASE_URL = down
        assertNull(athlete())
        assertNull(authUrl())
        BASE_URL = up
        assertEquals("success", athlete()!!.status)
        assertEquals("success", authUrl()!!.status)
    }

    @Test
    fun postDeliversTheBodyAndDropsThePushedWeekOnlyWhenDelivered() {
        val userId = connectedUser()
        val week = Instant.parse("2026-11-02T00:00:00Z")
        // commit writes synchronously, so the post below sees the recorded week.
        chunks.edit().putStringSet(Terra.DAILYCHUNKS, setOf(week.toString())).commit()
        val down = WebApiServer("dev", "key").apply { stop() }.baseUrl

        BASE_URL = down
        // runCatching because a post to a dead server may throw. Either way, the week must stay
        // recorded.
        runCatching { DataPost("dev", context).post("[]", dataType = "daily", date = week) }
        assertEquals(setOf(week.toString()), chunks.getStringSet(Terra.DAILYCHUNKS, null))

        BASE_URL = server.baseUrl
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "unknown-device")
        // The server knows no user for this device, so the post is refused and the week again
        // stays.
        runCatching { DataPost("dev", context).post("[]", dataType = "daily", date = week) }
        assertEquals(setOf(week.toString()), chunks.getStringSet(Terra.DAILYCHUNKS, null))

        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        DataPost("dev", context).post("[{\"steps\":5}]", dataType = "daily", date = week)
        // The body arrives exactly as sent, and only now is the week dropped from the set.
        assertEquals(listOf("[{\"steps\":5}]"), server.pushes(userId, "daily"))
        assertEquals(emptySet<String>(), chunks.getStringSet(Terra.DAILYCHUNKS, null))
    }

    @Test
    fun newTerraReplaysTheRecordedWeeks() {
        BASE_URL = WebApiServer("dev", "key").apply { stop() }.baseUrl
        val offline = terra()
        val recorded = CompletableFuture<Boolean>()
        eventually {
            // Retried until the callback has run. With no server reachable, the weeks of the range
            // are recorded for later, and the test expects six of them.
            runBlocking { offline.getDaily(Date.from(Instant.parse("2026-10-01T00:00:00Z")), Date.from(Instant.parse("2026-11-10T00:00:00Z"))) { ok, _ -> recorded.complete(ok) }.join() }
            recorded.isDone
        }
        assertEquals(6, chunks.getStringSet(Terra.DAILYCHUNKS, null)!!.size)

        BASE_URL = server.baseUrl
        // A new Terra with the server up replays the recorded weeks until the set is empty, and
        // each week must reach the server.
        val terra = terra()

        eventually { chunks.getStringSet(Terra.DAILYCHUNKS, null)!!.isEmpty() }
        assertTrue(server.pushes(terra.userId!!, "daily").size >= 6)
    }
}
