// Stand-in for the health data library's future callback.
package com.google.android.libraries.healthdata.internal;

public interface zzeh<V> {

  /** Called when the future fails. */
  void zza(Throwable throwable);

  /** Called with the future's value. */
  void zzb(V result);
}
