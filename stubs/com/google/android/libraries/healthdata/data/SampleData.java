// Stand-in for the health data library's SampleData: values measured at one instant.
package com.google.android.libraries.healthdata.data;

import java.time.Instant;

public final class SampleData extends DataPoint {

  private final Instant time;

  private SampleData(DataType dataType, FieldValueStore values, Instant time) {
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

    public SampleData build() {
      return new SampleData(dataType, checkedValues(), time);
    }
  }
}
