/*
 * Hosts the Flutter UI and, only when the device manufacturer string equals SAMSUNG ignoring case,
 * registers a TerraHandler on the channel named by TerraHandler.TERRA_CHANNEL. On other devices no
 * handler is attached, so Dart calls on that channel find nothing to answer them.
 */
package org.jalvavan.app;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * Main activity class.
 */

public class MainActivity extends FlutterFragmentActivity {
    public static final String TAG = "MainActivity";

    /**
     * Stays null unless the manufacturer check passed; onDestroy relies on that to decide whether
     * there is a handler to detach.
     */
    private MethodChannel terraChannel;

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        String manufacturer = Build.MANUFACTURER;
        Log.i(TAG, "Device manufacturer: " + manufacturer);
        if (manufacturer.equalsIgnoreCase("SAMSUNG")) {
            terraChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), TerraHandler.TERRA_CHANNEL);
            terraChannel.setMethodCallHandler(new TerraHandler(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (terraChannel != null) {
            // Clearing the handler drops the channel's reference to TerraHandler, which holds this
            // activity as its context.
            terraChannel.setMethodCallHandler(null);
        }
    }
}
