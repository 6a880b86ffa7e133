// Stand-in for the health data library's ReadGroupAggregatedDataResponse (nothing reads it).
package com.google.android.libraries.healthdata.data;

public final class ReadGroupAggregatedDataResponse {}
