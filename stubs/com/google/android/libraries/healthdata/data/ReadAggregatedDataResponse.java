// Stand-in for the health data library's ReadAggregatedDataResponse: the aggregates read.
package com.google.android.libraries.healthdata.data;

import java.util.List;

/** One entry per spec of each kind, in the order the specs were added to the request. */
public final class ReadAggregatedDataResponse {

  private final List<CumulativeData> cumulativeDataList;
  private final List<StatisticalData> statisticalDataList;

  public ReadAggregatedDataResponse(
      List<CumulativeData> cumulativeDataList, List<StatisticalData> statisticalDataList) {
    this.cumulativeDataList = cumulativeDataList;
    this.statisticalDataList = statisticalDataList;
  }

  public List<CumulativeData> getCumulativeDataList() {
    return cumulativeDataList;
  }

  public List<StatisticalData> getStatisticalDataList() {
    return statisticalDataList;
  }
}
