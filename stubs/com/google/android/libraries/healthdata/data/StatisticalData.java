// Stand-in for the health data library's StatisticalData: min, avg and max of one data type.
package com.google.android.libraries.healthdata.data;

/** Each value is null when no data is in range. */
public final class StatisticalData {

  private final AggregatedValue min;
  private final AggregatedValue avg;
  private final AggregatedValue max;

  public StatisticalData(AggregatedValue min, AggregatedValue avg, AggregatedValue max) {
    this.min = min;
    this.avg = avg;
    this.max = max;
  }

  public AggregatedValue getMin() {
    return min;
  }

  public AggregatedValue getAvg() {
    return avg;
  }

  public AggregatedValue getMax() {
    return max;
  }
}
