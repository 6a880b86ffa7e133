/*
 * Forwards the interval-data read result arriving on the Binder stub to the zzeq in zza, through
 * zzo on success and zzp on error.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadIntervalDataResponse;
import com.google.android.libraries.healthdata.service.IReadIntervalDataCallback;

final class zzn extends IReadIntervalDataCallback.Stub {

  private final zzeq<ReadIntervalDataResponse> zza;

  zzn(zzeq<ReadIntervalDataResponse> completer) {
    this.zza = completer;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    // The status is converted by zzav.zza rather than handed over directly.
    zza.zzp(zzav.zza(errorStatus));
  }

  @Override
  public final void onSuccess(ReadIntervalDataResponse response) {
    zza.zzo(response);
  }
}
