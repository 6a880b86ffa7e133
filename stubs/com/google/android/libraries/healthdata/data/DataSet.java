// Stand-in for the health data library's data sets: the points read for one spec.
package com.google.android.libraries.healthdata.data;

import java.util.Collections;
import java.util.List;

public final class DataSet<T> {

  private final List<T> data;

  public DataSet(List<T> data) {
    this.data = Collections.unmodifiableList(data);
  }

  /** In time order. */
  public List<T> getData() {
    return data;
  }
}
