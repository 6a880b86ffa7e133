// Stand-in for the health data library's Field: one named value of a data type.
package com.google.android.libraries.healthdata.data;

public interface Field {

  String getName();

  boolean isRequired();

  boolean isReadOnly();
}
