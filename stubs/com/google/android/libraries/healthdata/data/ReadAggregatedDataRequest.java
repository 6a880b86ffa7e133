// Stand-in for the health data library's ReadAggregatedDataRequest: the aggregates to read.
package com.google.android.libraries.healthdata.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReadAggregatedDataRequest {

  private final List<CumulativeAggregationSpec> cumulativeAggregationSpecs;
  private final List<StatisticalAggregationSpec> statisticalAggregationSpecs;
  private final TimeSpec timeSpec;

  private ReadAggregatedDataRequest(Builder builder) {
    cumulativeAggregationSpecs =
        Collections.unmodifiableList(new ArrayList<>(builder.cumulativeAggregationSpecs));
    statisticalAggregationSpecs =
        Collections.unmodifiableList(new ArrayList<>(builder.statisticalAggregationSpecs));
    timeSpec = builder.timeSpec;
  }

  public static Builder builder() {
    return new Builder();
  }

  public List<CumulativeAggregationSpec> getCumulativeAggregationSpecs() {
    return cumulativeAggregationSpecs;
  }

  public List<StatisticalAggregationSpec> getStatisticalAggregationSpecs() {
    return statisticalAggregationSpecs;
  }

  public TimeSpec getTimeSpec() {
    return timeSpec;
  }

  public static final class Builder {
    private final List<CumulativeAggregationSpec> cumulativeAggregationSpecs = new ArrayList<>();
    private final List<StatisticalAggregationSpec> statisticalAggregationSpecs = new ArrayList<>();
    private TimeSpec timeSpec;

    private Builder() {}

    public Builder addCumulativeAggregationSpec(CumulativeAggregationSpec spec) {
      cumulativeAggregationSpecs.add(spec);
      return this;
    }

    public Builder addStatisticalAggregationSpec(StatisticalAggregationSpec spec) {
      statisticalAggregationSpecs.add(spec);
      return this;
    }

    public Builder setTimeSpec(TimeSpec timeSpec) {
      this.timeSpec = timeSpec;
      return this;
    }

    public ReadAggregatedDataRequest build() {
      return new ReadAggregatedDataRequest(this);
    }
  }
}
