/*
 * Relays the outcome of an associated-data read from the Binder stub into a zzeq: onSuccess hands
 * the response to zzo, onError hands a converted status to zzp.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadAssociatedDataResponse;
import com.google.android.libraries.healthdata.service.IReadAssociatedDataCallback;

final class zzk extends IReadAssociatedDataCallback.Stub {

  /**
   * Stored without a null check, so a null completer only shows up as a failure once a callback
   * arrives.
   */
  private final zzeq<ReadAssociatedDataResponse> zza;

  zzk(zzeq<ReadAssociatedDataResponse> completer) {
    this.zza = completer;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    zza.zzp(zzav.zza(errorStatus));
  }

  @Override
  public final void onSuccess(ReadAssociatedDataResponse response) {
    zza.zzo(response);
  }
}
