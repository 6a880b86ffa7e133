// Stand-in for the health data library's iterable helper (hands on to Guava).
package com.google.android.libraries.healthdata.internal;

import com.google.common.collect.Iterables;

public final class zzdc {

  /** The only element; throws when there are none or several. */
  public static <T> T zzb(Iterable<T> iterable) {
    return Iterables.getOnlyElement(iterable);
  }

  private zzdc() {}
}
