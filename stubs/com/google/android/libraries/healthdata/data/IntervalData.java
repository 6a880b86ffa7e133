// Stand-in for the health data library's IntervalData: values covering a span of time.
package com.google.android.libraries.healthdata.data;

import java.time.Instant;

public final class IntervalData extends DataPoint {

  private final Instant startTime;
  private final Instant endTime;

  private IntervalData(
      DataType dataType, FieldValueStore values, Instant startTime, Instant endTime) {
    super(dataType, values);
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public static Builder builder(DataType dataType) {
    return new Builder(dataType);
  }

  public Instant getStartTime() {
    return startTime;
  }

  public Instant getEndTime() {
    return endTime;
  }

  public static final class Builder extends ValueBuilder<Builder> {
    private Instant startTime;
    private Instant endTime;

    private Builder(DataType dataType) {
      super(dataType);
    }

    public Builder setStartTime(Instant startTime) {
      this.startTime = startTime;
      return this;
    }

    public Builder setEndTime(Instant endTime) {
      this.endTime = endTime;
      return this;
    }

    public IntervalData build() {
      return new IntervalData(dataType, checkedValues(), startTime, endTime);
    }
  }
}
