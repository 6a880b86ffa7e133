// Stand-in for the health data library's RegisterDeviceResponse (nothing reads it).
package com.google.android.libraries.healthdata.device;

public final class RegisterDeviceResponse {}
