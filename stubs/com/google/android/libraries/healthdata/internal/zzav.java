// Stand-in for the health data library's conversion of a service error into an exception.
package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;

public final class zzav {

  /** The exception a request's future fails with when the service answers errorStatus. */
  public static Exception zza(ErrorStatus errorStatus) {
    return new IllegalStateException(
        zzbz.zzb(
            "Health service error %s: %s", errorStatus.getCode(), errorStatus.getMessage()));
  }

  private zzav() {}
}
