/*
 * Robolectric tests of which handler MainActivity puts on the Terra channel and how that handler
 * answers. Each test builds the activity for a given maker. call then sends a MethodCall through
 * the engine's binary messenger and returns a Reply, which these tests read straight after send
 * returns. That relies on the handler answering during the send. Example also uses Reply and call
 * to drive the channel.
 */
package org.jalvavan.app;

import static org.junit.Assert.assertEquals;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Keeps the reply a call on the channel gets, as Dart would see it. */
    static class Reply implements MethodChannel.Result {
        /**
         * Stays null until some answer arrives.
         */
        String kind;
        String code;
        Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            code = errorCode;
            // The error message goes into value, and the error details are dropped.
            value = errorMessage;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }

    /**
     * Kept so a test can destroy the activity it started.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start(String manufacturer) {
        // Must come before the activity is built, because the handler is chosen when it starts.
        ShadowBuild.setManufacturer(manufacturer);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    static Reply call(MainActivity activity, String method, Map<String, Object> arguments) {
        Reply reply = new Reply();
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .send(TerraHandler.TERRA_CHANNEL, new MethodCall(method, arguments), reply);
        return reply;
    }

    @Test
    public void onlySamsungDevicesGetTheTerraHandler() {
        // E001 from a Samsung phone shows that Terra's handler answered. A Google phone has no
        // handler, so the call is not implemented.
        assertEquals("E001", call(start("samsung"), "getUserId", null).code);
        assertEquals("notImplemented", call(start("Google"), "getUserId", null).kind);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", call(start("SAMSUNG"), "getSleep", null).kind);
    }

    @Test
    public void initNamesTheFirstMissingArgument() {
        MainActivity activity = start("samsung");
        Map<String, Object> arguments = new HashMap<>();
        // Arguments are added one at a time, and each call names the first one still missing: E002
        // for dev_id, E003 for api_key, E004 for the next.
        assertEquals("E002", call(activity, "init", arguments).code);
        arguments.put("dev_id", "dev");
        assertEquals("E003", call(activity, "init", arguments).code);
        arguments.put("api_key", "key");
        assertEquals("E004", call(activity, "init", arguments).code);
    }

    @Test
    public void callsBeforeInitAnswerE001() {
        MainActivity activity = start("samsung");
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("start_date", "2026-12-01T00:00:00");
        arguments.put("end_date", "2026-12-02T00:00:00");
        assertEquals("E001", call(activity, "getUserId", null).code);
        assertEquals("E001", call(activity, "refreshDailyData", arguments).code);
    }

    @Test
    public void destroyedActivityLeavesTheChannelWithoutHandler() {
        MainActivity activity = start("samsung");
        // After destroy no handler answers, so the reply is notImplemented.
        controller.destroy();
        assertEquals("notImplemented", call(activity, "getUserId", null).kind);
    }
}
