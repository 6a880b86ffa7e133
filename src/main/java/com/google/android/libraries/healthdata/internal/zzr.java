/*
 * Adapts the data-change-notification request callback to a zzeq<Void>, reporting failure through
 * zzp and success through zzo.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.service.IRequestDataChangeNotificationCallback;

final class zzr
    extends IRequestDataChangeNotificationCallback.Stub {

  private final zzeq<Void> zza;

  zzr(zzeq<Void> completer) {
    this.zza = completer;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    zza.zzp(zzav.zza(errorStatus));
  }

  @Override
  public final void onSuccess() {
    // The success callback carries no payload, and null is the only value a Void-typed zzo can
    // take, so it stands for success.
    zza.zzo(null);
  }
}
