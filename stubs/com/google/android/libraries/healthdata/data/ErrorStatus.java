// Stand-in for the health data library's ErrorStatus: why the service refused a request.
package com.google.android.libraries.healthdata.data;

public final class ErrorStatus {

  private final int code;
  private final String message;

  public ErrorStatus(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
