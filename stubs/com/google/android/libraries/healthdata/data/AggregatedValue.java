// Stand-in for the health data library's AggregatedValue: the value of an aggregate.
package com.google.android.libraries.healthdata.data;

import java.util.Map;

/** The values are stored as given: a sum may pass the bound of a single reading. */
public final class AggregatedValue extends DataPoint {

  public AggregatedValue(
      DataType dataType, Map<LongField, Long> longValues, Map<DoubleField, Double> doubleValues) {
    super(dataType, new FieldValueStore());
    values.putAllLongValues(longValues);
    values.putAllDoubleValues(doubleValues);
  }
}
