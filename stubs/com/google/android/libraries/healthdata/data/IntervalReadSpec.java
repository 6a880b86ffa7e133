// Stand-in for the health data library's IntervalReadSpec: the interval data of one type to read.
package com.google.android.libraries.healthdata.data;

public final class IntervalReadSpec {

  private final DataType dataType;

  private IntervalReadSpec(DataType dataType) {
    this.dataType = dataType;
  }

  public static Builder builder(DataType dataType) {
    return new Builder(dataType);
  }

  public DataType getDataType() {
    return dataType;
  }

  public static final class Builder {
    private final DataType dataType;

    private Builder(DataType dataType) {
      this.dataType = dataType;
    }

    public IntervalReadSpec build() {
      return new IntervalReadSpec(dataType);
    }
  }
}
