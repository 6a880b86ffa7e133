// Stand-in for the health data library's SeriesData: a series of timed values of one type.
package com.google.android.libraries.healthdata.data;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SeriesData {

  private final DataType dataType;
  private final List<SeriesValue> values;

  private SeriesData(DataType dataType, List<SeriesValue> values) {
    this.dataType = dataType;
    this.values = values;
  }

  public static Builder builder(DataType dataType) {
    return new Builder(dataType);
  }

  public DataType getDataType() {
    return dataType;
  }

  /** In time order. */
  public List<SeriesValue> getValues() {
    return values;
  }

  /** The time of the first value. */
  public Instant getStartTime() {
    return values.get(0).getTime();
  }

  public static final class Builder {
    private final DataType dataType;
    private final List<SeriesValue> values = new ArrayList<>();

    private Builder(DataType dataType) {
      this.dataType = dataType;
    }

    public Builder addValue(SeriesValue value) {
      values.add(value);
      return this;
    }

    public SeriesData build() {
      List<SeriesValue> sorted = new ArrayList<>(values);
      sorted.sort(Comparator.comparing(SeriesValue::getTime));
      return new SeriesData(dataType, Collections.unmodifiableList(sorted));
    }
  }
}
