// Stand-in for the health data library's ReadIntervalDataResponse (nothing reads it).
package com.google.android.libraries.healthdata.data;

public final class ReadIntervalDataResponse {}
