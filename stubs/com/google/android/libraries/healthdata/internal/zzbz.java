// Stand-in for the health data library's string helpers (hands on to Guava).
package com.google.android.libraries.healthdata.internal;

import com.google.common.base.Strings;

public final class zzbz {

  /** Whether the string is null or empty. */
  public static boolean zzc(String string) {
    return Strings.isNullOrEmpty(string);
  }

  /** Fills each %s of the template with the next argument. */
  public static String zzb(String template, Object... args) {
    return Strings.lenientFormat(template, args);
  }

  private zzbz() {}
}
