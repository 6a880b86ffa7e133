/*
 * Turns the group-aggregated read callback into calls on a zzeq: the response goes unchanged to
 * zzo, while an ErrorStatus passes through zzav.zza before reaching zzp.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadGroupAggregatedDataResponse;
import com.google.android.libraries.healthdata.service.IReadGroupAggregatedDataCallback;

final class zzm extends IReadGroupAggregatedDataCallback.Stub {
  /**
   * Set once in the constructor and read by both callback methods; there is no other state, so
   * nothing is held between calls.
   */
  private final zzeq<ReadGroupAggregatedDataResponse> zza;

  zzm(zzeq<ReadGroupAggregatedDataResponse> completer) {
    this.zza = completer;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    zza.zzp(zzav.zza(errorStatus));
  }

  @Override
  public final void onSuccess(ReadGroupAggregatedDataResponse response) {
    zza.zzo(response);
  }
}
