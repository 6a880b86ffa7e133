/*
 * Carries a series-data read result from the Binder stub to the zzeq in zza: responses go to zzo,
 * and errors go to zzp after conversion.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadSeriesDataResponse;
import com.google.android.libraries.healthdata.service.IReadSeriesDataCallback;

final class zzp extends IReadSeriesDataCallback.Stub {

  private final zzeq<ReadSeriesDataResponse> zza;

  zzp(zzeq<ReadSeriesDataResponse> completer) {
    this.zza = completer;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    // zzav.zza builds the value that zzp takes from the ErrorStatus; this class has no other error
    // path.
    zza.zzp(zzav.zza(errorStatus));
  }

  @Override
  public final void onSuccess(ReadSeriesDataResponse response) {
    zza.zzo(response);
  }
}
