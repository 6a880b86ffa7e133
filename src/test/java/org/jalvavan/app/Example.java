/*
 * Runs the app the way a user would, with Robolectric as the phone, and prints each channel reply.
 * It starts a local WebApiServer and points BASE_URL at it. Then it sets the phone's id, installs
 * the health service with a day of data, and makes the maker Samsung before MainActivity is built,
 * since only then does the channel get Terra's handler. Calls go through MainActivityTest.call in
 * a fixed order: init, then answering the permission screen that Terra starts, then polling
 * getUserId, then refreshDailyData. Finally it prints the daily pushes the server received.
 */
package org.jalvavan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import co.dalnorex.terra.ConstantsKt;

import com.google.android.libraries.healthdata.data.DataType;
import com.google.android.libraries.healthdata.data.IntervalData;
import com.google.android.libraries.healthdata.data.IntervalDataTypes;
import com.google.android.libraries.healthdata.data.SampleData;
import com.google.android.libraries.healthdata.data.SampleDataTypes;
import com.google.android.libraries.healthdata.data.SeriesData;
import com.google.android.libraries.healthdata.data.SeriesDataTypes;
import com.google.android.libraries.healthdata.data.SeriesValue;
import com.google.android.libraries.healthdata.impl.permission.ProviderPermissionActivity;
import com.google.android.libraries.healthdata.permission.Permission;
import com.google.android.libraries.healthdata.service.HealthService;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import webapi.WebApiServer;

/**
 * Starts the app as its users do, with Robolectric as the phone: this class does the host's part,
 * then plays the Dart side on the channel and prints every reply. Run it with
 * {@code mvn -B -q test -Dtest=Example}.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * UTC midnight of the day that both the inserted data and the refreshDailyData range cover.
     */
    private static final Instant DAY = Instant.parse("2026-12-16T00:00:00Z");

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        WebApiServer server = new WebApiServer("example-dev", "example-key");
        // Kotlin's setter for the top-level BASE_URL, which every request reads.
        ConstantsKt.setBASE_URL(server.getBaseUrl());

        // The phone: its id, its health service with a day of data, its maker.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "example-phone");
        PackageInfo healthService = new PackageInfo();
        healthService.packageName = HealthService.PACKAGE_NAME;
        shadowOf(application.getPackageManager()).installPackage(healthService);
        putDayOfData(HealthService.getInstance());
        // Set before MainActivity is built, because the handler is chosen when the activity
        // starts.
        ShadowBuild.setManufacturer("samsung");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The Dart side.
        Map<String, Object> init = new HashMap<>();
        init.put("dev_id", "example-dev");
        init.put("api_key", "example-key");
        init.put("reference_id", "example-reference");
        init.put("user_id", "");
        print("init", MainActivityTest.call(activity, "init", init));

        // Blocks until Terra starts the permission screen after init, then grants everything
        // asked.
        answerPermissionScreen(application);

        MainActivityTest.Reply userId = MainActivityTest.call(activity, "getUserId", null);
        // Asks again every 25 ms while the reply is still the empty id, up to 200 tries or about 5
        // seconds.
        for (int tries = 0; "".equals(userId.value) && tries < 200; tries++) {
            Thread.sleep(25);
            userId = MainActivityTest.call(activity, "getUserId", null);
        }
        print("getUserId", userId);

        Map<String, Object> day = new HashMap<>();
        day.put("start_date", "2026-12-16T00:00:00");
        day.put("end_date", "2026-12-17T00:00:00");
        MainActivityTest.Reply daily = MainActivityTest.call(activity, "refreshDailyData", day);
        // The handler fills in this same reply whenever it answers, so the loop only sleeps,
        // waiting up to 400 × 25 ms = 10 seconds.
        for (int tries = 0; daily.kind == null && tries < 400; tries++) {
            Thread.sleep(25);
        }
        print("refreshDailyData", daily);

        for (String push : server.pushes(String.valueOf(userId.value), "daily")) {
            System.out.println("web API received a daily push: " + push);
        }
        server.stop();
    }

    /** Steps, distance, active energy, a heart rate series and resting heart rate. */
    private static void putDayOfData(HealthService service) {
        // Each row is an hour, steps, distance and active energy. Each row becomes three hour-long
        // intervals starting at that hour, for totals of 7000 steps, 5200 distance and 420.5
        // energy.
        double[][] walks = {{8, 2000, 1500, 120}, {12, 3500, 2600, 210.5}, {18, 1500, 1100, 90}};
        for (double[] walk : walks) {
            service.insert(interval(IntervalDataTypes.STEPS, walk[0]).setLongValue((long) walk[1]).build());
            service.insert(interval(IntervalDataTypes.DISTANCE, walk[0]).setDoubleValue(walk[2]).build());
            service.insert(interval(IntervalDataTypes.ACTIVE_ENERGY_BURNED, walk[0]).setDoubleValue(walk[3]).build());
        }
        SeriesData.Builder heartRate = SeriesData.builder(SeriesDataTypes.HEART_RATE);
        long[] bpm = {72, 95, 110, 88};
        for (int minute = 0; minute < bpm.length; minute++) {
            // Four readings one minute apart, starting at 08:00, which is 8 × 3600 s after DAY.
            heartRate.addValue(SeriesValue.builder(SeriesDataTypes.HEART_RATE)
                    .setTime(DAY.plusSeconds(8 * 3600 + 60 * minute)).setLongValue(bpm[minute]).build());
        }
        service.insert(heartRate.build());
        // Two resting readings, at 06:00 and at 22:00.
        service.insert(SampleData.builder(SampleDataTypes.RESTING_HEART_RATE).setTime(DAY.plusSeconds(6 * 3600)).setLongValue(58).build());
        service.insert(SampleData.builder(SampleDataTypes.RESTING_HEART_RATE).setTime(DAY.plusSeconds(22 * 3600)).setLongValue(61).build());
    }

    /** An hour of the day from the given hour. */
    private static IntervalData.Builder interval(DataType type, double hour) {
        // Hour 12 gives a start 43200 s after DAY. The cast drops any fraction of a second.
        Instant start = DAY.plusSeconds((long) (hour * 3600));
        return IntervalData.builder(type).setStartTime(start).setEndTime(start.plusSeconds(3600));
    }

    /** Answers the health service's permission screen, once Terra asks, with what it asks for. */
    private static void answerPermissionScreen(Application application) throws InterruptedException {
        // Polls up to 200 times, 25 ms apart, for the intent that Terra started.
        Intent launch = shadowOf(application).getNextStartedActivity();
        for (int tries = 0; launch == null && tries < 200; tries++) {
            Thread.sleep(25);
            launch = shadowOf(application).getNextStartedActivity();
        }
        // Building the permission activity from that intent makes it start the health service's
        // screen for a result.
        ProviderPermissionActivity screenHost = Robolectric.buildActivity(ProviderPermissionActivity.class, launch).setup().get();
        Intent screen = shadowOf(screenHost).getNextStartedActivityForResult().intent;
        ArrayList<Permission> asked = screen.getParcelableArrayListExtra(HealthService.EXTRA_PERMISSIONS);
        // Returns every permission asked for as granted, with RESULT_OK, as a user who accepts all
        // of them would.
        shadowOf(screenHost).receiveResult(screen, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("granted_permissions", asked));
        System.out.println("permission screen: granted the " + asked.size() + " permissions asked for");
    }

    /**
     * A kind still null means the handler never answered.
     */
    private static void print(String method, MainActivityTest.Reply reply) {
        if ("error".equals(reply.kind)) {
            System.out.println(method + " -> error " + reply.code + ": " + reply.value);
        } else if ("success".equals(reply.kind)) {
            System.out.println(method + " -> " + reply.value);
        } else {
            System.out.println(method + " -> " + (reply.kind == null ? "no reply" : reply.kind));
        }
    }
}
