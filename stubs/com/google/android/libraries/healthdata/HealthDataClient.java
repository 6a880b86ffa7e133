// Stand-in for the health data library's HealthDataClient: an app's way to the health service.
package com.google.android.libraries.healthdata;

import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataResponse;
import com.google.android.libraries.healthdata.data.ReadDataRequest;
import com.google.android.libraries.healthdata.data.ReadDataResponse;
import com.google.android.libraries.healthdata.data.UserProfile;
import com.google.android.libraries.healthdata.permission.Permission;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Set;

public interface HealthDataClient {

  /** Fails when a requested data type has no granted read permission. */
  ListenableFuture<ReadDataResponse> readData(ReadDataRequest request);

  /** Fails when a requested data type has no granted read permission. */
  ListenableFuture<ReadAggregatedDataResponse> readAggregatedData(
      ReadAggregatedDataRequest request);

  ListenableFuture<Set<Permission>> getGrantedPermissions();

  /**
   * Shows the health service's permission screen; the future gets the permissions the user
   * granted there, once they are granted.
   */
  ListenableFuture<Set<Permission>> requestPermissions(Set<Permission> permissions);

  ListenableFuture<UserProfile> readUserProfile();

  /** Whether the health service is installed. */
  boolean isAvailable();
}
