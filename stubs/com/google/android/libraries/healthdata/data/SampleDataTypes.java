// Stand-in for the health data library's SampleDataTypes: data measured at one instant.
package com.google.android.libraries.healthdata.data;

public final class SampleDataTypes {

  /** Percent. */
  public static final DataType OXYGEN_SATURATION =
      DataType.ofDouble("oxygen_saturation", "percentage", 0, 100);
  /** Beats per minute. */
  public static final DataType RESTING_HEART_RATE =
      DataType.ofLong("resting_heart_rate", "bpm", 1, 300);
  /** Milliseconds. */
  public static final DataType HRV_RMSSD = DataType.ofDouble("hrv_rmssd", "rmssd", 0, 1000);
  /** Beats per minute. */
  public static final DataType HEART_RATE = DataType.ofLong("heart_rate", "bpm", 1, 300);
  /** Kilograms. */
  public static final DataType WEIGHT = DataType.ofDouble("weight", "weight", 0, 1000);
  /** Metres. */
  public static final DataType HEIGHT = DataType.ofDouble("height", "height", 0, 3);
  public static final BloodPressure BLOOD_PRESSURE = new BloodPressure(
      new DoubleField("systolic", true, false, 0, 300),
      new DoubleField("diastolic", true, false, 0, 300));
  public static final BloodGlucose BLOOD_GLUCOSE =
      new BloodGlucose(new DoubleField("level", true, false, 0, 3000));
  /** Kilograms. */
  public static final DataType LEAN_BODY_MASS =
      DataType.ofDouble("lean_body_mass", "mass", 0, 1000);
  /** Percent. */
  public static final DataType BODY_FAT = DataType.ofDouble("body_fat", "percentage", 0, 100);
  /** Degrees Celsius. */
  public static final DataType BODY_TEMPERATURE =
      DataType.ofDouble("body_temperature", "temperature", 0, 100);
  /** Kilograms. */
  public static final DataType BONE_MASS = DataType.ofDouble("bone_mass", "mass", 0, 1000);
  /** Kilocalories per day. */
  public static final DataType BASAL_METABOLIC_RATE =
      DataType.ofDouble("basal_metabolic_rate", "bmr", 0, 10000);
  /** Breaths per minute. */
  public static final DataType RESPIRATORY_RATE =
      DataType.ofDouble("respiratory_rate", "rate", 0, 200);
  /** Metres per second. */
  public static final DataType SPEED = DataType.ofDouble("speed", "speed", 0, 1000);
  /** Minutes per kilometre. */
  public static final DataType PACE = DataType.ofDouble("pace", "pace", 0, 1000);
  public static final DataType MENSTRUATION = new DataType(
      "menstruation", new EnumField("flow", true, false, "spotting", "light", "medium", "heavy"));

  /** Millimetres of mercury. */
  public static final class BloodPressure extends DataType {
    public final DoubleField systolic;
    public final DoubleField diastolic;

    private BloodPressure(DoubleField systolic, DoubleField diastolic) {
      super("blood_pressure", systolic, diastolic);
      this.systolic = systolic;
      this.diastolic = diastolic;
    }
  }

  /** Milligrams per decilitre. */
  public static final class BloodGlucose extends DataType {
    public final DoubleField level;

    private BloodGlucose(DoubleField level) {
      super("blood_glucose", level);
      this.level = level;
    }
  }

  private SampleDataTypes() {}
}
