// Stand-in for the health data library's HealthDataService: the entry to the client.
package com.google.android.libraries.healthdata;

import android.content.Context;

import com.google.android.libraries.healthdata.internal.HealthDataClientImpl;

public final class HealthDataService {

  public static HealthDataClient getClient(Context context) {
    return new HealthDataClientImpl(context);
  }

  private HealthDataService() {}
}
