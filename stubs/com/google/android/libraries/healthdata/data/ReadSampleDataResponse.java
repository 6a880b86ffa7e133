// Stand-in for the health data library's ReadSampleDataResponse (nothing reads it).
package com.google.android.libraries.healthdata.data;

public final class ReadSampleDataResponse {}
