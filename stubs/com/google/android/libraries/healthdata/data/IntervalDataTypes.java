// Stand-in for the health data library's IntervalDataTypes: data covering a span of time.
package com.google.android.libraries.healthdata.data;

public final class IntervalDataTypes {

  /** Kilocalories. */
  public static final DataType BASAL_ENERGY_BURNED =
      DataType.ofDouble("basal_energy_burned", "energy", 0, 1000000);
  public static final DataType STEPS = DataType.ofLong("steps", "count", 0, 1000000);
  /** Kilocalories. */
  public static final DataType ACTIVE_ENERGY_BURNED =
      DataType.ofDouble("active_energy_burned", "energy", 0, 1000000);
  /** Milliseconds (up to a year). */
  public static final DataType ACTIVE_TIME =
      DataType.ofLong("active_time", "duration", 0, 366L * 24 * 60 * 60 * 1000);
  /** Metres. */
  public static final DataType DISTANCE = DataType.ofDouble("distance", "distance", 0, 10000000);
  public static final DataType FLOORS_CLIMBED =
      DataType.ofDouble("floors_climbed", "floors", 0, 100000);
  /** Metres. */
  public static final DataType ELEVATION_GAINED =
      DataType.ofDouble("elevation_gained", "elevation", 0, 100000);
  /** Kilocalories. */
  public static final DataType TOTAL_ENERGY_BURNED =
      DataType.ofDouble("total_energy_burned", "energy", 0, 1000000);
  public static final DataType SWIMMING_STROKES =
      DataType.ofLong("swimming_strokes", "count", 0, 1000000);
  public static final DataType SLEEP_SESSION = new DataType("sleep_session");
  public static final DataType SLEEP_STAGE = new DataType(
      "sleep_stage",
      new EnumField("stage", true, false, "light", "deep", "rem", "awake", "out_of_bed", "unknown"));
  public static final ActivitySession ACTIVITY_SESSION = new ActivitySession(new EnumField(
      "type", true, false, "walking", "running", "cycling", "swimming", "hiking", "other"));
  public static final Nutrition NUTRITION = new Nutrition();
  public static final Hydration HYDRATION =
      new Hydration(new DoubleField("volume", true, false, 0, 100));

  public static final class ActivitySession extends DataType {
    public final EnumField type;

    private ActivitySession(EnumField type) {
      super("activity_session", type);
      this.type = type;
    }
  }

  /** Every field is optional. Grams, calories in kilocalories. */
  public static final class Nutrition extends DataType {
    public final DoubleField calories;
    public final DoubleField cholesterol;
    public final DoubleField dietaryFiber;
    public final DoubleField protein;
    public final DoubleField sodium;
    public final DoubleField sugar;
    public final DoubleField totalCarbohydrate;
    public final DoubleField totalFat;
    public final DoubleField vitaminA;
    public final DoubleField vitaminC;
    public final EnumField mealType;

    private Nutrition() {
      this(amount("calories"), amount("cholesterol"), amount("dietary_fiber"), amount("protein"),
          amount("sodium"), amount("sugar"), amount("total_carbohydrate"), amount("total_fat"),
          amount("vitamin_a"), amount("vitamin_c"),
          new EnumField("meal_type", false, false, "breakfast", "lunch", "dinner", "snack",
              "unknown"));
    }

    private Nutrition(DoubleField calories, DoubleField cholesterol, DoubleField dietaryFiber,
        DoubleField protein, DoubleField sodium, DoubleField sugar, DoubleField totalCarbohydrate,
        DoubleField totalFat, DoubleField vitaminA, DoubleField vitaminC, EnumField mealType) {
      super("nutrition", calories, cholesterol, dietaryFiber, protein, sodium, sugar,
          totalCarbohydrate, totalFat, vitaminA, vitaminC, mealType);
      this.calories = calories;
      this.cholesterol = cholesterol;
      this.dietaryFiber = dietaryFiber;
      this.protein = protein;
      this.sodium = sodium;
      this.sugar = sugar;
      this.totalCarbohydrate = totalCarbohydrate;
      this.totalFat = totalFat;
      this.vitaminA = vitaminA;
      this.vitaminC = vitaminC;
      this.mealType = mealType;
    }

    private static DoubleField amount(String name) {
      return new DoubleField(name, false, false, 0, 100000);
    }
  }

  /** Litres. */
  public static final class Hydration extends DataType {
    public final DoubleField volume;

    private Hydration(DoubleField volume) {
      super("hydration", volume);
      this.volume = volume;
    }
  }

  private IntervalDataTypes() {}
}
