// Stand-in for the health data library's argument and state checks (hands on to Guava).
package com.google.android.libraries.healthdata.internal;

import com.google.common.base.Preconditions;

/** Argument checks throw IllegalArgumentException, state checks IllegalStateException. */
public final class zzby {

  public static void zze(boolean expression, String message) {
    Preconditions.checkArgument(expression, message);
  }

  public static void zzf(boolean expression, String template, Object arg1) {
    Preconditions.checkArgument(expression, template, arg1);
  }

  public static void zzg(boolean expression, String template, Object arg1, Object arg2) {
    Preconditions.checkArgument(expression, template, arg1, arg2);
  }

  public static void zzh(
      boolean expression, String template, Object arg1, Object arg2, Object arg3) {
    Preconditions.checkArgument(expression, template, arg1, arg2, arg3);
  }

  public static void zzl(boolean expression, String template, Object arg1) {
    Preconditions.checkState(expression, template, arg1);
  }

  public static void zzm(boolean expression, String template, Object arg1, Object arg2) {
    Preconditions.checkState(expression, template, arg1, arg2);
  }

  private zzby() {}
}
