// Stand-in for the health data library's SeriesValue: one timed value of a series.
package com.google.android.libraries.healthdata.data;

import java.time.Instant;

public final class SeriesValue extends DataPoint {

  private final Instant time;

  private SeriesValue(DataType dataType, FieldValueStore values, Instant time) {
    super(dataType, values);
    this.time = time;
  }

  public static Builder builder(DataType dataType) {
    return new Builder(dataType);
  }

  public Instant getTime() {
    return time;
  }

  public static final class Builder extends ValueBuilder<Builder> {
    private Instant time;

    private Builder(DataType dataType) {
      super(dataType);
    }

    public Builder setTime(Instant time) {
      this.time = time;
      return this;
    }

    public SeriesValue build() {
      return new SeriesValue(dataType, checkedValues(), time);
    }
  }
}
