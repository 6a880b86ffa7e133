// Stand-in for the health data library's CumulativeData: the total of one data type.
package com.google.android.libraries.healthdata.data;

public final class CumulativeData {

  private final AggregatedValue total;

  public CumulativeData(AggregatedValue total) {
    this.total = total;
  }

  /** Null when no data is in range. */
  public AggregatedValue getTotal() {
    return total;
  }
}
