// Stand-in for the health data library's executor helper (hands on to Guava).
package com.google.android.libraries.healthdata.internal;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public final class zzep {

  /** Runs each task on the thread that hands it over. */
  public static Executor zza() {
    return MoreExecutors.directExecutor();
  }

  private zzep() {}
}
