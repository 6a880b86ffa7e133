/*
 * Starts a permission request by registering a holder for the caller's future and sending the
 * holder's id with the intent.
 */
package com.google.android.libraries.healthdata.impl.permission;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.healthdata.internal.zzeq;
import com.google.android.libraries.healthdata.permission.Permission;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Utility for initiating a permission request flow by firing off a permission {@link Intent}.
 */
public final class PermissionRequestLauncher {

  public static void launch(
      Context context,
      Intent permissionIntent,
      zzeq<Set<Permission>> resultFuture, ScheduledExecutorService executor) {
    // The holder is registered before the activity starts, so the receiving side can look it up by
    // this id.
    permissionIntent.putExtra("permissions_holder_id",
        PermissionsHolder.create(resultFuture, executor));
    // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start an
    // activity from a non-Activity context.
    permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(permissionIntent);
  }
}
