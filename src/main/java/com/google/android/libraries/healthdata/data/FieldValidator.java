package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.zzby;
import com.google.android.libraries.healthdata.internal.zzdc;

/**
 * Utility for validating a {@link Field}.
 */
final class FieldValidator {

  /**
   * Validates that the {@link DataType} has one (and only one) required field, no optional fields,
   * and that the type of the required field is as given.
   */
  static void checkSingleRequiredField(DataType dataType, Class<? extends Field> fieldType) {
    zzby.zzm(
        dataType.getRequiredFields().size() == 1
            && dataType.getOptionalFields().isEmpty()
            && zzdc.zzb(dataType.getRequiredFields()).getClass().equals(fieldType),
        "Expected DataType with single required %s, but found %s",
        fieldType.getSimpleName(),
        dataType);
  }

  /**
   * Both bounds are inclusive. With bounds 0 and 100, the values 0 and 100 pass and 100.5 does
   * not. NaN fails both comparisons, so it never passes.
   */
  static void checkDoubleRange(DoubleField field, double value) {
    zzby.zzh(
        value >= field.getMinValue() && value <= field.getMaxValue(),
        "Invalid value: must be within range [%s, %s], but is %s",
        field.getMinValue(),
        field.getMaxValue(),
        value);
  }

  /**
   * Uses the same inclusive bounds as the double check, compared as long values with no
   * conversion.
   */
  static void checkLongRange(LongField field, long value) {
    zzby.zzh(
        value >= field.getMinValue() && value <= field.getMaxValue(),
        "Invalid value: must be within range [%s, %s], but is %s",
        field.getMinValue(),
        field.getMaxValue(),
        value);
  }
}
