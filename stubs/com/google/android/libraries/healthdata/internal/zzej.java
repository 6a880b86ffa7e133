// Stand-in for the health data library's future helpers (hands on to Guava).
package com.google.android.libraries.healthdata.internal;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class zzej {

  /** A future that fails with a TimeoutException when future is not done in time. */
  public static <V> ListenableFuture<V> zzc(
      ListenableFuture<V> future, long time, TimeUnit unit, ScheduledExecutorService executor) {
    return Futures.withTimeout(future, time, unit, executor);
  }

  /** Runs callback on executor once future is done. */
  public static <V> void zze(
      ListenableFuture<V> future, final zzeh<? super V> callback, Executor executor) {
    Futures.addCallback(
        future,
        new FutureCallback<V>() {
          @Override
          public void onSuccess(V result) {
            callback.zzb(result);
          }

          @Override
          public void onFailure(Throwable throwable) {
            callback.zza(throwable);
          }
        },
        executor);
  }

  private zzej() {}
}
