/*
 * Adapts the plain data-read callback onto a zzeq, so the Binder stub's success or error call ends
 * in a single call on zza.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadDataResponse;
import com.google.android.libraries.healthdata.service.IReadDataCallback;

final class zzl extends IReadDataCallback.Stub {

  private final zzeq<ReadDataResponse> zza;

  zzl(zzeq<ReadDataResponse> completer) {
    this.zza = completer;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    // zzav.zza maps the ErrorStatus before zzp sees it, the same way the sibling callbacks do.
    zza.zzp(zzav.zza(errorStatus));
  }

  @Override
  public final void onSuccess(ReadDataResponse response) {
    zza.zzo(response);
  }
}
