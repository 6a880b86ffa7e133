// Stand-in for the health data library's RequestDataChangeNotification service callback.
package com.google.android.libraries.healthdata.service;

import android.os.Binder;

import com.google.android.libraries.healthdata.data.ErrorStatus;

public interface IRequestDataChangeNotificationCallback {

  void onError(ErrorStatus errorStatus);

  void onSuccess();

  /** The base the client's callbacks extend, as the service calls them over Binder. */
  abstract class Stub extends Binder implements IRequestDataChangeNotificationCallback {}
}
