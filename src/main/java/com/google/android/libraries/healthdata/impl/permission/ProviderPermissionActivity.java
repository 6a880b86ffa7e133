package com.google.android.libraries.healthdata.impl.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.libraries.healthdata.internal.zzeq;
import com.google.android.libraries.healthdata.permission.Permission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * An Activity class that encapsulates the permission request flow for providers. The
 * ProviderPermissionActivity starts its own permission intent, which is extracted as an extra
 * parameter from the calling intent, and then sets the results to the future held by the
 * PermissionsHolder.
 */
public class ProviderPermissionActivity extends Activity {

  /**
   * Assigned in onCreate only after every extra resolves, and onActivityResult reads it without a
   * null check.
   */
  private PermissionsHolder permissionsHolder;

  /**
   * Creates an intent to start the ProviderPermissionActivity.
   *
   * @param context The context to start the ProviderPermissionActivity in.
   * @param requestPermissionsIntent The intent to request permissions. This will be launched by the
   *     ProviderPermissionActivity.
   */
  public static Intent create(Context context, Intent requestPermissionsIntent) {
    Intent intent = new Intent(context, ProviderPermissionActivity.class);
    intent.putExtra("request_permissions_intent", requestPermissionsIntent);
    return intent;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.w(
        "HDA",
        "ProviderPermissionActivity.onActivityResult: requestCode: ["
            + requestCode
            + "], resultCode: ["
            + resultCode
            + "]");
    zzeq<Set<Permission>> permissionsFuture =
        permissionsHolder.getPermissionsFuture();
    // Any request code other than 2000 leaves the future unresolved, but the activity still
    // finishes.
    switch (requestCode) {
      case 2000:
        // Any result other than RESULT_OK, including a cancel, resolves the future with an empty
        // set rather than an error.
        if (resultCode == Activity.RESULT_OK) {
          ArrayList<Permission> result =
              data.getParcelableArrayListExtra("granted_permissions");
          // A missing granted_permissions extra throws NullPointerException here instead of
          // completing the future with null.
          Objects.requireNonNull(result);
          permissionsFuture.zzo(
              new HashSet<>(result));
        } else {
          permissionsFuture.zzo(
              new HashSet<>());
        }
        break;
    }
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      Log.e("HDA", "No extras set");
      finish();
      return;
    }
    // Each missing input finishes the activity with no result delivered to any future.
    String permissionsHolderId = extras.getString("permissions_holder_id");
    if (permissionsHolderId == null) {
      Log.e("HDA", "No permissions_holder_id under extras");
      finish();
      return;
    }
    Intent requestPermissionsIntent = extras.getParcelable("request_permissions_intent");
    if (requestPermissionsIntent == null) {
      Log.e("HDA", "No request_permissions_intent under extras");
      finish();
      return;
    }
    PermissionsHolder permissionsHolder = PermissionsHolder.getHolder(permissionsHolderId);
    if (permissionsHolder == null) {
      Log.e("HDA", "No PermissionsHolder object set against id [" + permissionsHolderId + "]");
      finish();
      return;
    }
    this.permissionsHolder = permissionsHolder;
    // Launches only on first creation. After a recreation the earlier request is still pending,
    // and its result returns to onActivityResult.
    if (savedInstanceState == null) {
      startActivityForResult(requestPermissionsIntent, 2000);
    }
  }
}
