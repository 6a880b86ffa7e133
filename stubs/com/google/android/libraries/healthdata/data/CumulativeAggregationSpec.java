// Stand-in for the health data library's CumulativeAggregationSpec: the total of one interval data type to read.
package com.google.android.libraries.healthdata.data;

public final class CumulativeAggregationSpec {

  private final DataType dataType;

  private CumulativeAggregationSpec(DataType dataType) {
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

    public CumulativeAggregationSpec build() {
      return new CumulativeAggregationSpec(dataType);
    }
  }
}
