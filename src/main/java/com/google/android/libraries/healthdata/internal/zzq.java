/*
 * Feeds the device-registration callback from the Binder stub into a zzeq: a
 * RegisterDeviceResponse goes to zzo, and an ErrorStatus goes to zzp via zzav.zza.
 */
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.device.RegisterDeviceResponse;
import com.google.android.libraries.healthdata.service.IRegisterDeviceCallback;

final class zzq extends IRegisterDeviceCallback.Stub {

  /**
   * Final and assigned once; both callback methods report their outcome only through this
   * reference.
   */
  private final zzeq<RegisterDeviceResponse> zza;

  zzq(zzeq<RegisterDeviceResponse> completer) {
    this.zza = completer;
  }

  @Override
  public final void onError(ErrorStatus errorStatus) {
    zza.zzp(zzav.zza(errorStatus));
  }

  @Override
  public final void onSuccess(RegisterDeviceResponse response) {
    zza.zzo(response);
  }
}
