// Stand-in for the health data library's client implementation, talking to the health service.
package com.google.android.libraries.healthdata.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.libraries.healthdata.HealthDataClient;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataResponse;
import com.google.android.libraries.healthdata.data.ReadDataRequest;
import com.google.android.libraries.healthdata.data.ReadDataResponse;
import com.google.android.libraries.healthdata.data.UserProfile;
import com.google.android.libraries.healthdata.impl.permission.PermissionRequestLauncher;
import com.google.android.libraries.healthdata.impl.permission.ProviderPermissionActivity;
import com.google.android.libraries.healthdata.permission.Permission;
import com.google.android.libraries.healthdata.service.HealthService;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class HealthDataClientImpl implements HealthDataClient {

  /** Times out pending permission requests; its daemon thread does not keep the process up. */
  private static final ScheduledExecutorService executor =
      Executors.newSingleThreadScheduledExecutor(
          runnable -> {
            Thread thread = new Thread(runnable, "healthdata-permissions");
            thread.setDaemon(true);
            return thread;
          });

  private final Context context;
  /**
   * Talks to the in-process HealthService singleton directly and synchronously, where the real
   * client binds to the health app's service and gets its answers over Binder.
   */
  private final HealthService service = HealthService.getInstance();

  public HealthDataClientImpl(Context context) {
    this.context = context;
  }

  @Override
  public ListenableFuture<ReadDataResponse> readData(ReadDataRequest request) {
    zzeq<ReadDataResponse> future = zzeq.zzr();
    service.readData(request, new zzl(future));
    return future;
  }

  @Override
  public ListenableFuture<ReadAggregatedDataResponse> readAggregatedData(
      ReadAggregatedDataRequest request) {
    zzeq<ReadAggregatedDataResponse> future = zzeq.zzr();
    service.readAggregatedData(request, new zzj(future));
    return future;
  }

  @Override
  public ListenableFuture<Set<Permission>> getGrantedPermissions() {
    return Futures.immediateFuture(service.getGrantedPermissions());
  }

  /** The returned future completes only after the service has granted the screen's answer. */
  @Override
  public ListenableFuture<Set<Permission>> requestPermissions(Set<Permission> permissions) {
    zzeq<Set<Permission>> screenResult = zzeq.zzr();
    zzeq<Set<Permission>> future = zzeq.zzr();
    zzej.zze(
        screenResult,
        new zzeh<Set<Permission>>() {
          @Override
          public void zza(Throwable throwable) {
            future.zzp(throwable);
          }

          @Override
          public void zzb(Set<Permission> granted) {
            service.grant(granted);
            future.zzo(granted);
          }
        },
        zzep.zza());
    PermissionRequestLauncher.launch(
        context,
        ProviderPermissionActivity.create(context, service.getPermissionIntent(permissions)),
        screenResult,
        executor);
    return future;
  }

  @Override
  public ListenableFuture<UserProfile> readUserProfile() {
    return Futures.immediateFuture(service.getUserProfile());
  }

  @Override
  public boolean isAvailable() {
    try {
      context.getPackageManager().getPackageInfo(HealthService.PACKAGE_NAME, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
