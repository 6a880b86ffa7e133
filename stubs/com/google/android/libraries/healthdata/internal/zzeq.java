// Stand-in for the health data library's settable future (hands on to Guava).
package com.google.android.libraries.healthdata.internal;

import com.google.common.util.concurrent.AbstractFuture;

/** A listenable future completed once, by zzo (a value) or zzp (a failure). */
public final class zzeq<V> extends AbstractFuture<V> {

  private zzeq() {}

  public static <V> zzeq<V> zzr() {
    return new zzeq<V>();
  }

  public boolean zzo(V value) {
    return set(value);
  }

  public boolean zzp(Throwable throwable) {
    return setException(throwable);
  }
}
