// Stand-in for the health data library's ReadDataResponse: the data points read.
package com.google.android.libraries.healthdata.data;

import java.util.List;

/** One set per spec of each kind, in the order the specs were added to the request. */
public final class ReadDataResponse {

  private final List<DataSet<SampleData>> sampleDataSets;
  private final List<DataSet<SeriesData>> seriesDataSets;
  private final List<DataSet<IntervalData>> intervalDataSets;

  public ReadDataResponse(
      List<DataSet<SampleData>> sampleDataSets,
      List<DataSet<SeriesData>> seriesDataSets,
      List<DataSet<IntervalData>> intervalDataSets) {
    this.sampleDataSets = sampleDataSets;
    this.seriesDataSets = seriesDataSets;
    this.intervalDataSets = intervalDataSets;
  }

  public List<DataSet<SampleData>> getSampleDataSets() {
    return sampleDataSets;
  }

  public List<DataSet<SeriesData>> getSeriesDataSets() {
    return seriesDataSets;
  }

  public List<DataSet<IntervalData>> getIntervalDataSets() {
    return intervalDataSets;
  }
}
