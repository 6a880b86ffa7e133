// Stand-in for the health data library's ReadAssociatedData service callback.
package com.google.android.libraries.healthdata.service;

import android.os.Binder;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.ReadAssociatedDataResponse;

public interface IReadAssociatedDataCallback {

  void onError(ErrorStatus errorStatus);

  void onSuccess(ReadAssociatedDataResponse response);

  /** The base the client's callbacks extend, as the service calls them over Binder. */
  abstract class Stub extends Binder implements IReadAssociatedDataCallback {}
}
