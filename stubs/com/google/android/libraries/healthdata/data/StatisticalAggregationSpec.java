// Stand-in for the health data library's StatisticalAggregationSpec: the min, avg and max of one sample data type to read.
package com.google.android.libraries.healthdata.data;

public final class StatisticalAggregationSpec {

  private final DataType dataType;

  private StatisticalAggregationSpec(DataType dataType) {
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

    public StatisticalAggregationSpec build() {
      return new StatisticalAggregationSpec(dataType);
    }
  }
}
