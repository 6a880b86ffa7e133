// Stand-in for the device's health service behind the health data library: one in-memory store.
package com.google.android.libraries.healthdata.service;

import android.content.Intent;

import com.google.android.libraries.healthdata.data.AggregatedValue;
import com.google.android.libraries.healthdata.data.CumulativeAggregationSpec;
import com.google.android.libraries.healthdata.data.CumulativeData;
import com.google.android.libraries.healthdata.data.DataPoint;
import com.google.android.libraries.healthdata.data.DataSet;
import com.google.android.libraries.healthdata.data.DataType;
import com.google.android.libraries.healthdata.data.DoubleField;
import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.Field;
import com.google.android.libraries.healthdata.data.IntervalData;
import com.google.android.libraries.healthdata.data.IntervalReadSpec;
import com.google.android.libraries.healthdata.data.LongField;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataResponse;
import com.google.android.libraries.healthdata.data.ReadDataRequest;
import com.google.android.libraries.healthdata.data.ReadDataResponse;
import com.google.android.libraries.healthdata.data.SampleData;
import com.google.android.libraries.healthdata.data.SampleDataTypes;
import com.google.android.libraries.healthdata.data.SampleReadSpec;
import com.google.android.libraries.healthdata.data.SeriesData;
import com.google.android.libraries.healthdata.data.SeriesDataTypes;
import com.google.android.libraries.healthdata.data.SeriesReadSpec;
import com.google.android.libraries.healthdata.data.SeriesValue;
import com.google.android.libraries.healthdata.data.StatisticalAggregationSpec;
import com.google.android.libraries.healthdata.data.StatisticalData;
import com.google.android.libraries.healthdata.data.TimeSpec;
import com.google.android.libraries.healthdata.data.UserProfile;
import com.google.android.libraries.healthdata.internal.zzdc;
import com.google.android.libraries.healthdata.permission.Permission;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The one health service of the device (of the process). It answers reads from the data put in,
 * and only for data types the user granted read access to. Callbacks are answered synchronously.
 */
public final class HealthService {

  public static final String PACKAGE_NAME = "com.google.android.apps.healthdata";
  /** The action of the service's permission screen. */
  public static final String ACTION_REQUEST_PERMISSIONS = PACKAGE_NAME + ".REQUEST_PERMISSIONS";
  /** The requested permissions, a parcelable ArrayList of Permission. */
  public static final String EXTRA_PERMISSIONS = "requested_permissions";

  private static final int READ = 0;
  private static final int PERMISSION_DENIED = 4;
  /**
   * One instance per process holds all data, grants and the profile in memory, so every client in
   * the process shares them and none of it outlives the process; the real service keeps them in
   * the health app itself.
   */
  private static final HealthService instance = new HealthService();

  private final List<SampleData> samples = new ArrayList<>();
  private final List<SeriesData> series = new ArrayList<>();
  private final List<IntervalData> intervals = new ArrayList<>();
  private final Set<Permission> granted = new HashSet<>();
  private UserProfile userProfile = new UserProfile(null, null);

  private HealthService() {}

  public static HealthService getInstance() {
    return instance;
  }

  public synchronized void insert(SampleData data) {
    samples.add(data);
  }

  public synchronized void insert(SeriesData data) {
    series.add(data);
  }

  public synchronized void insert(IntervalData data) {
    intervals.add(data);
  }

  public synchronized void setUserProfile(String dateOfBirth, String gender) {
    userProfile = new UserProfile(dateOfBirth, gender);
  }

  /** Drops the data, the grants and the profile. */
  public synchronized void clear() {
    samples.clear();
    series.clear();
    intervals.clear();
    granted.clear();
    userProfile = new UserProfile(null, null);
  }

  /** The Intent of the service's own permission screen. */
  public Intent getPermissionIntent(Set<Permission> permissions) {
    return new Intent(ACTION_REQUEST_PERMISSIONS)
        .setPackage(PACKAGE_NAME)
        .putParcelableArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<Permission>(permissions));
  }

  public synchronized void grant(Set<Permission> permissions) {
    granted.addAll(permissions);
  }

  public synchronized Set<Permission> getGrantedPermissions() {
    return new HashSet<>(granted);
  }

  /** Its values are null until set. */
  public synchronized UserProfile getUserProfile() {
    return userProfile;
  }

  /** For each spec, the data of its type in the time range, in time order. */
  public void readData(ReadDataRequest request, IReadDataCallback callback) {
    ErrorStatus refusal =
        refusal(
            Stream.of(
                    request.getSampleReadSpecs().stream().map(SampleReadSpec::getDataType),
                    request.getSeriesReadSpecs().stream().map(SeriesReadSpec::getDataType),
                    request.getIntervalReadSpecs().stream().map(IntervalReadSpec::getDataType))
                .flatMap(types -> types));
    if (refusal != null) {
      callback.onError(refusal);
      return;
    }
    ReadDataResponse response;
    synchronized (this) {
      TimeSpec time = request.getTimeSpec();
      response =
          new ReadDataResponse(
              map(request.getSampleReadSpecs(), s -> new DataSet<>(samples(s.getDataType(), time))),
              map(request.getSeriesReadSpecs(), s -> new DataSet<>(series(s.getDataType(), time))),
              map(
                  request.getIntervalReadSpecs(),
                  s -> new DataSet<>(intervals(s.getDataType(), time))));
    }
    callback.onSuccess(response);
  }

  /** For each spec, in order, the total or the statistics of its type in the time range. */
  public void readAggregatedData(
      ReadAggregatedDataRequest request, IReadAggregatedDataCallback callback) {
    ErrorStatus refusal =
        refusal(
            Stream.concat(
                request.getCumulativeAggregationSpecs().stream()
                    .map(CumulativeAggregationSpec::getDataType),
                request.getStatisticalAggregationSpecs().stream()
                    .map(StatisticalAggregationSpec::getDataType)));
    if (refusal != null) {
      callback.onError(refusal);
      return;
    }
    ReadAggregatedDataResponse response;
    synchronized (this) {
      TimeSpec time = request.getTimeSpec();
      response =
          new ReadAggregatedDataResponse(
              map(request.getCumulativeAggregationSpecs(), s -> total(s.getDataType(), time)),
              map(
                  request.getStatisticalAggregationSpecs(),
                  s -> statistics(s.getDataType(), time)));
    }
    callback.onSuccess(response);
  }

  /** The refusal for the first data type without a granted read permission, or null. */
  private synchronized ErrorStatus refusal(Stream<DataType> dataTypes) {
    return dataTypes
        .filter(
            type ->
                !granted.contains(
                    Permission.builder().setAccessType(READ).setDataType(type).build()))
        .findFirst()
        .map(type -> new ErrorStatus(PERMISSION_DENIED, "No read permission for " + type))
        .orElse(null);
  }

  /** Each field's sum over the interval data in range; null without data. */
  private CumulativeData total(DataType type, TimeSpec time) {
    List<IntervalData> points = intervals(type, time);
    if (points.isEmpty()) {
      return new CumulativeData(null);
    }
    Map<LongField, Long> longSums = new HashMap<>();
    Map<DoubleField, Double> doubleSums = new HashMap<>();
    for (IntervalData point : points) {
      for (Field field : type.getAllFields()) {
        if (field instanceof LongField && point.getLongValue((LongField) field) != null) {
          longSums.merge((LongField) field, point.getLongValue((LongField) field), Long::sum);
        } else if (field instanceof DoubleField
            && point.getDoubleValue((DoubleField) field) != null) {
          doubleSums.merge(
              (DoubleField) field, point.getDoubleValue((DoubleField) field), Double::sum);
        }
      }
    }
    return new CumulativeData(new AggregatedValue(type, longSums, doubleSums));
  }

  /**
   * Min, avg and max of the single required field over the sample data in range, and for
   * SampleDataTypes.HEART_RATE also over every heart rate series value in range. A long average
   * is rounded. Nulls without data.
   */
  private StatisticalData statistics(DataType type, TimeSpec time) {
    List<DataPoint> points = new ArrayList<>(samples(type, time));
    if (type == SampleDataTypes.HEART_RATE) {
      for (SeriesData data : series) {
        if (data.getDataType() == SeriesDataTypes.HEART_RATE) {
          for (SeriesValue value : data.getValues()) {
            if (inRange(value.getTime(), time)) {
              points.add(value);
            }
          }
        }
      }
    }
    if (points.isEmpty()) {
      return new StatisticalData(null, null, null);
    }
    Field field = zzdc.zzb(type.getRequiredFields());
    if (field instanceof LongField) {
      LongSummaryStatistics stats =
          points.stream().mapToLong(DataPoint::getLongValue).summaryStatistics();
      return new StatisticalData(
          value(type, (LongField) field, stats.getMin()),
          value(type, (LongField) field, Math.round(stats.getAverage())),
          value(type, (LongField) field, stats.getMax()));
    }
    DoubleSummaryStatistics stats =
        points.stream().mapToDouble(DataPoint::getDoubleValue).summaryStatistics();
    return new StatisticalData(
        value(type, (DoubleField) field, stats.getMin()),
        value(type, (DoubleField) field, stats.getAverage()),
        value(type, (DoubleField) field, stats.getMax()));
  }

  private static AggregatedValue value(DataType type, LongField field, long value) {
    return new AggregatedValue(
        type, Collections.singletonMap(field, value), Collections.<DoubleField, Double>emptyMap());
  }

  private static AggregatedValue value(DataType type, DoubleField field, double value) {
    return new AggregatedValue(
        type, Collections.<LongField, Long>emptyMap(), Collections.singletonMap(field, value));
  }

  private List<SampleData> samples(DataType type, TimeSpec time) {
    return select(samples, type, time, SampleData::getDataType, SampleData::getTime);
  }

  private List<SeriesData> series(DataType type, TimeSpec time) {
    return select(series, type, time, SeriesData::getDataType, SeriesData::getStartTime);
  }

  private List<IntervalData> intervals(DataType type, TimeSpec time) {
    return select(intervals, type, time, IntervalData::getDataType, IntervalData::getStartTime);
  }

  /** The items of dataType whose time is in range, in time order. */
  private static <T> List<T> select(
      List<T> items,
      DataType dataType,
      TimeSpec timeSpec,
      Function<T, DataType> typeOf,
      Function<T, Instant> timeOf) {
    return items.stream()
        .filter(item -> typeOf.apply(item) == dataType && inRange(timeOf.apply(item), timeSpec))
        .sorted(Comparator.comparing(timeOf))
        .collect(Collectors.toList());
  }

  /** The start is inclusive, the end exclusive. */
  private static boolean inRange(Instant time, TimeSpec timeSpec) {
    return !time.isBefore(timeSpec.getStartTime()) && time.isBefore(timeSpec.getEndTime());
  }

  private static <S, R> List<R> map(List<S> specs, Function<S, R> answer) {
    return specs.stream().map(answer).collect(Collectors.toList());
  }
}
