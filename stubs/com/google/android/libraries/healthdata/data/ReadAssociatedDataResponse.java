// Stand-in for the health data library's ReadAssociatedDataResponse (nothing reads it).
package com.google.android.libraries.healthdata.data;

public final class ReadAssociatedDataResponse {}
