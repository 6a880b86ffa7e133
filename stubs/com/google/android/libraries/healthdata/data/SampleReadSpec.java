// Stand-in for the health data library's SampleReadSpec: the sample data of one type to read.
package com.google.android.libraries.healthdata.data;

public final class SampleReadSpec {

  private final DataType dataType;

  private SampleReadSpec(DataType dataType) {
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

    public SampleReadSpec build() {
      return new SampleReadSpec(dataType);
    }
  }
}
