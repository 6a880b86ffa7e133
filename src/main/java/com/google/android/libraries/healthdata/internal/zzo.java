/*
 * Connects the sample-data read callback to a zzeq, forwarding each success or error from the
 * Binder stub as one call on zza.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadSampleDataResponse;
import com.google.android.libraries.healthdata.service.IReadSampleDataCallback;

final class zzo extends IReadSampleDataCallback.Stub {

  private final zzeq<ReadSampleDataResponse> zza;

  zzo(zzeq<ReadSampleDataResponse> completer) {
    this.zza = completer;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    zza.zzp(zzav.zza(errorStatus));
  }

  @Override
  public final void onSuccess(ReadSampleDataResponse response) {
    // The response reaches zzo as received, with no copying or checking here, so a null response
    // is passed on as null.
    zza.zzo(response);
  }
}
