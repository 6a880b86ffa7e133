// Stand-in for the health data library's immutable map (hands on to Guava).
package com.google.android.libraries.healthdata.internal;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/** An immutable copy of a map. */
public final class zzcq<K, V> extends ForwardingMap<K, V> {

  private final ImmutableMap<K, V> map;

  private zzcq(ImmutableMap<K, V> map) {
    this.map = map;
  }

  public static <K, V> zzcq<K, V> zzd(Map<? extends K, ? extends V> map) {
    return new zzcq<K, V>(ImmutableMap.<K, V>copyOf(map));
  }

  @Override
  protected Map<K, V> delegate() {
    return map;
  }
}
