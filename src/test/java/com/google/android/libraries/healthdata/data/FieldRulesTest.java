/*
 * Checks that the checked builder setters refuse values a field doesn't allow by throwing
 * IllegalArgumentException, and that build refuses data whose required fields are unset by
 * throwing IllegalStateException.
 */
package com.google.android.libraries.healthdata.data;

import static org.junit.Assert.assertThrows;

import java.time.Instant;

import org.junit.Test;

public class FieldRulesTest {

  @Test
  public void checkedSettersRefuseWhatTheFieldDoesNotAllow() {
    // Negative steps, oxygen saturation above 100, and a sleep stage that isn't one of its enum
    // values are each refused at the setter.
    assertThrows(
        IllegalArgumentException.class,
        () -> IntervalData.builder(IntervalDataTypes.STEPS).setLongValue(-1));
    assertThrows(
        IllegalArgumentException.class,
        () -> SampleData.builder(SampleDataTypes.OXYGEN_SATURATION).setDoubleValue(100.5));
    assertThrows(
        IllegalArgumentException.class,
        () -> IntervalData.builder(IntervalDataTypes.SLEEP_STAGE).setEnumValue("dozing"));
    // The value 0.5 lies inside this field's 0 to 1 range, yet setting it still throws, so the
    // refusal comes from the field's flags and not from its range.
    DoubleField computed = new DoubleField("computed", true, true, 0.0, 1.0);
    DataType type = new DataType("read_only_rule", computed);
    assertThrows(
        IllegalArgumentException.class, () -> new FieldValueStore().setRequiredDouble(type, 0.5));
  }

  @Test
  public void requiredFieldMustBeSet() {
    SampleData.Builder systolicOnly =
        SampleData.builder(SampleDataTypes.BLOOD_PRESSURE)
            .setTime(Instant.EPOCH)
            .setDoubleValue(SampleDataTypes.BLOOD_PRESSURE.systolic, 120);
    // Blood pressure with only the systolic value set lacks another required field, so build
    // throws.
    assertThrows(IllegalStateException.class, systolicOnly::build);
    SampleData.Builder noFlow =
        SampleData.builder(SampleDataTypes.MENSTRUATION).setTime(Instant.EPOCH);
    // A menstruation sample whose flow is never set can't be built.
    assertThrows(IllegalStateException.class, noFlow::build);
  }
}
