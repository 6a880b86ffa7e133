// Stand-in for the health data library's ReadDataRequest: the data points to read.
package com.google.android.libraries.healthdata.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReadDataRequest {

  private final List<SampleReadSpec> sampleReadSpecs;
  private final List<SeriesReadSpec> seriesReadSpecs;
  private final List<IntervalReadSpec> intervalReadSpecs;
  private final TimeSpec timeSpec;

  private ReadDataRequest(Builder builder) {
    sampleReadSpecs = Collections.unmodifiableList(new ArrayList<>(builder.sampleReadSpecs));
    seriesReadSpecs = Collections.unmodifiableList(new ArrayList<>(builder.seriesReadSpecs));
    intervalReadSpecs = Collections.unmodifiableList(new ArrayList<>(builder.intervalReadSpecs));
    timeSpec = builder.timeSpec;
  }

  public static Builder builder() {
    return new Builder();
  }

  public List<SampleReadSpec> getSampleReadSpecs() {
    return sampleReadSpecs;
  }

  public List<SeriesReadSpec> getSeriesReadSpecs() {
    return seriesReadSpecs;
  }

  public List<IntervalReadSpec> getIntervalReadSpecs() {
    return intervalReadSpecs;
  }

  public TimeSpec getTimeSpec() {
    return timeSpec;
  }

  public static final class Builder {
    private final List<SampleReadSpec> sampleReadSpecs = new ArrayList<>();
    private final List<SeriesReadSpec> seriesReadSpecs = new ArrayList<>();
    private final List<IntervalReadSpec> intervalReadSpecs = new ArrayList<>();
    private TimeSpec timeSpec;

    private Builder() {}

    public Builder addSampleReadSpec(SampleReadSpec spec) {
      sampleReadSpecs.add(spec);
      return this;
    }

    public Builder addSeriesReadSpec(SeriesReadSpec spec) {
      seriesReadSpecs.add(spec);
      return this;
    }

    public Builder addIntervalReadSpec(IntervalReadSpec spec) {
      intervalReadSpecs.add(spec);
      return this;
    }

    public Builder setTimeSpec(TimeSpec timeSpec) {
      this.timeSpec = timeSpec;
      return this;
    }

    public ReadDataRequest build() {
      return new ReadDataRequest(this);
    }
  }
}
