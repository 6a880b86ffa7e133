/*
 * Serves a Flutter method channel, sending init, getUserId and refreshDailyData to a Terra client
 * built over one health store manager. init must succeed first, because the other two calls check
 * the shared terra field and fail with E001 while it is null. Any exception thrown while a call is
 * handled is turned into result.error: a TerraException supplies its own code, and every other
 * exception maps to E000. Daily data is answered later, as one JSON string, when Terra invokes the
 * callback.
 */
package org.jalvavan.app;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import co.dalnorex.terra.HealthPermissions;
import co.dalnorex.terra.HealthStoreManager;
import co.dalnorex.terra.Terra;
import co.dalnorex.terra.TerraDaily;

import com.google.android.libraries.healthdata.HealthDataClient;
import com.google.android.libraries.healthdata.HealthDataService;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Handler class for handling Terra plugin method call communication.
 */

public class TerraHandler implements MethodChannel.MethodCallHandler {
    public static final String TAG = "TerraHandler";

    /**
     * Must match the channel name the Dart side opens, because MainActivity registers this handler
     * under it.
     */
    public static final String TERRA_CHANNEL = "org.jalvavan.app/terra";

    /**
     * These codes are sent to Dart as the error code of result.error, and E000 is the fallback for
     * any other exception.
     */
    static final String ERROR_INIT = "E001";
    static final String ERROR_DEV_ID = "E002";
    static final String ERROR_API_KEY = "E003";
    static final String ERROR_REFERENCE_ID = "E004";
    static final String MISSING_ARGUMENT = "E005";

    private final Context context;
    /**
     * Built once per handler from the context's health data client and reused by every Terra
     * instance that init creates.
     */
    private final HealthStoreManager healthStoreManager;

    /**
     * Null until init succeeds; a later successful init replaces it with a new instance.
     */
    private Terra terra;

    protected TerraHandler(@NonNull Context context) {
        this.context = context;
        HealthDataClient client = HealthDataService.getClient(context);
        healthStoreManager = new HealthStoreManager(client);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        try {
            switch (methodCall.method) {
                case "init":
                    // initialise either returns true or throws, so Dart receives true or an error,
                    // never false.
                    result.success(initialise(methodCall));
                    break;
                case "getUserId":
                    result.success(getUserId());
                    break;
                case "refreshDailyData":
                    // Unlike the other cases, the result is completed later by the Terra callback,
                    // not here.
                    refreshDailyData(methodCall, result);
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // For example, a call lacking api_key arrives here as a TerraException and is reported
            // as E003, while a ParseException from a badly formed date is reported as E000.
            result.error(e instanceof TerraException ? ((TerraException) e).getCode() : "E000", e.getMessage(), e);
        }
    }

    private boolean initialise(@NonNull MethodCall methodCall) throws TerraException {
        // The required keys are checked in this order, so a call missing several of them reports
        // only the first, as E002, then E003, then E004.
        if (!methodCall.hasArgument("dev_id")) {
            throw new TerraException(ERROR_DEV_ID, "Missing 'dev_id' argument.");
        }

        if (!methodCall.hasArgument("api_key")) {
            throw new TerraException(ERROR_API_KEY, "Missing 'api_key' argument.");
        }

        if (!methodCall.hasArgument("reference_id")) {
            throw new TerraException(ERROR_REFERENCE_ID, "Missing 'reference_id' argument.");
        }

        String devId = Objects.requireNonNull(methodCall.argument("dev_id"));
        String apiKey = Objects.requireNonNull(methodCall.argument("api_key"));
        String referenceId = Objects.requireNonNull(methodCall.argument("reference_id"));
        // user_id has no hasArgument check; if it is absent or null, requireNonNull throws and the
        // call fails as E000 rather than with a specific code.
        String userId = Objects.requireNonNull(methodCall.argument("user_id"));

        Set<HealthPermissions> permissions = new HashSet<>();
        // Only daily data is requested, matching the one data call this handler exposes.
        permissions.add(HealthPermissions.DAILY);

        try {
            // Any exception from the constructor is wrapped as E001, and terra then keeps its
            // previous value because the assignment never runs.
            terra = new Terra(devId, apiKey, context, healthStoreManager, 3600000, 3600000, 600000, 3600000, 3600000, referenceId, userId, permissions);
            return true;
        } catch (Exception e) {
            throw new TerraException(ERROR_INIT, "Failed to initialise Terra.", e);
        }
    }

    private String getUserId() throws TerraException {
        if (terra == null) {
            throw new TerraException(ERROR_INIT, "Attempted to call 'getUserId' method before calling 'init'.");
        }

        return terra.getUserId();
    }

    private void refreshDailyData(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) throws TerraException, ParseException {
        if (terra == null) {
            // Here E001 means init has not yet succeeded, not that initialisation itself failed.
            throw new TerraException(ERROR_INIT, "Attempted to call 'daily' method before calling 'init'.");
        }

        if (!methodCall.hasArgument("start_date")) {
            throw new TerraException(MISSING_ARGUMENT, "Missing 'start_date' argument.");
        }

        if (!methodCall.hasArgument("end_date")) {
            throw new TerraException(MISSING_ARGUMENT, "Missing 'end_date' argument.");
        }

        // Both dates are parsed before Terra is called, so a malformed end_date fails the whole
        // call before anything is fetched.
        Date startDate = getDateFromString(Objects.requireNonNull(methodCall.argument("start_date")));
        Date endDate = getDateFromString(Objects.requireNonNull(methodCall.argument("end_date")));

        Log.i(TAG, "Start date: " + startDate.toString());
        Log.i(TAG, "End date: " + endDate.toString());

        // The result is handed to the callback, which has to reply to it once; this method itself
        // returns without replying.
        terra.getDaily(startDate, endDate, callback(result));
    }

    private Function2<Boolean, Set<TerraDaily>, Unit> callback(@NonNull MethodChannel.Result result) {
        Gson gson = new Gson();
        // Only the set of daily records is used: Gson turns it into one JSON string for Dart, so
        // an empty set arrives as [].
        return (aBoolean, terraDailies) -> {
            result.success(gson.toJson(terraDailies));
            return Unit.INSTANCE;
        };
    }

    private Date getDateFromString(@NonNull String dateString) throws ParseException {
        // This sets the default time zone of the whole process to UTC, which also changes how
        // other code in the app formats or parses dates without an explicit zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The pattern reads fields up to the seconds as UTC; parse stops there, so trailing text
        // such as a fraction or an offset is ignored, while a string missing a field throws
        // ParseException.
        return simpleDateFormat.parse(dateString);
    }

    /**
     * Carries one of the E-codes so onMethodCall can pass it to Dart as the error code.
     */
    static class TerraException extends Exception {
        private final String code;
        private final String message;

        /**
         * Set only by the three-argument constructor, so getCause returns null for exceptions
         * built with two arguments.
         */
        private Throwable cause;

        TerraException(String code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }

        TerraException(String code, String message, Throwable cause) {
            super(message, cause);
            this.code = code;
            this.message = message;
            this.cause = cause;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public Throwable getCause() {
            return cause;
        }
    }
}
