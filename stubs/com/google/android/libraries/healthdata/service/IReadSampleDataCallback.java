// Stand-in for the health data library's ReadSampleData service callback.
package com.google.android.libraries.healthdata.service;

import android.os.Binder;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadSampleDataResponse;

public interface IReadSampleDataCallback {

  void onError(ErrorStatus errorStatus);

  void onSuccess(ReadSampleDataResponse response);

  /** The base the client's callbacks extend, as the service calls them over Binder. */
  abstract class Stub extends Binder implements IReadSampleDataCallback {}
}
