// Stand-in for the health data library's SeriesDataTypes: data held as a series of timed values.
package com.google.android.libraries.healthdata.data;

public final class SeriesDataTypes {

  /** Beats per minute. */
  public static final DataType HEART_RATE = DataType.ofLong("heart_rate_series", "bpm", 1, 300);
  public static final Location LOCATION = new Location(
      new DoubleField("latitude", true, false, -90, 90),
      new DoubleField("longitude", true, false, -180, 180),
      new DoubleField("altitude", false, false, -1000, 10000));
  /** Watts. */
  public static final DataType POWER = DataType.ofDouble("power", "power", 0, 10000);
  /** Revolutions per minute. */
  public static final DataType CYCLING_PEDALING_CADENCE =
      DataType.ofDouble("cycling_pedaling_cadence", "rpm", 0, 500);

  /** Degrees; altitude in metres. */
  public static final class Location extends DataType {
    public final DoubleField latitude;
    public final DoubleField longitude;
    public final DoubleField altitude;

    private Location(DoubleField latitude, DoubleField longitude, DoubleField altitude) {
      super("location", latitude, longitude, altitude);
      this.latitude = latitude;
      this.longitude = longitude;
      this.altitude = altitude;
    }
  }

  private SeriesDataTypes() {}
}
