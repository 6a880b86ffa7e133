/*
 * Relays the outcome of an aggregated-data read, delivered through the Binder stub, into the zzeq
 * held in zza, with one call on it per callback.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataResponse;
import com.google.android.libraries.healthdata.service.IReadAggregatedDataCallback;

final class zzj extends IReadAggregatedDataCallback.Stub {

  private final zzeq<ReadAggregatedDataResponse> zza;

  zzj(zzeq<ReadAggregatedDataResponse> completer) {
    this.zza = completer;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    // The ErrorStatus is not passed on raw; zzav.zza converts it first and zzp receives the
    // result.
    zza.zzp(zzav.zza(errorStatus));
  }

  @Override
  public final void onSuccess(ReadAggregatedDataResponse response) {
    zza.zzo(response);
  }
}
