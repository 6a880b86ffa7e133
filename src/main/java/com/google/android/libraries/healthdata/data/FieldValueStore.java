/*
 * Holds field values for a DataType in four maps split by field kind (long, double, enum and
 * string), keyed by the field object. Setters take the DataType so the field can be tested as
 * belonging to it. The checked setters also reject read-only fields and out-of-range or disallowed
 * values, while the Unchecked setters skip those tests. The setRequired family finds the field
 * itself when the DataType has exactly one required field and no optional ones. hasValue and
 * checkRequiredFieldsSet read the maps back, and the get methods expose them through zzcq.zzd.
 */
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.zzby;
import com.google.android.libraries.healthdata.internal.zzbz;
import com.google.android.libraries.healthdata.internal.zzcq;
import com.google.android.libraries.healthdata.internal.zzdc;

import java.util.HashMap;
import java.util.Map;

/**
 * A data store of field values.
 */
final class FieldValueStore {
  /**
   * HashMap keys rely on the field classes' equals and hashCode, and a later put for the same
   * field replaces the earlier value.
   */
  private final Map<LongField, Long> longValues = new HashMap<>();
  private final Map<DoubleField, Double> doubleValues = new HashMap<>();
  private final Map<EnumField, String> enumValues = new HashMap<>();
  private final Map<StringField, String> stringValues = new HashMap<>();

  private static <F extends Field> F getSingleRequiredField(
      DataType dataType, Class<F> fieldClass) {
    long requiredCount = dataType.getRequiredFields().size();
    long optionalCount = dataType.getOptionalFields().size();
    boolean isSingleRequired = (requiredCount == 1 && optionalCount == 0);
    // For example, a DataType with 1 required and 2 optional fields throws IllegalStateException,
    // and the message reports both counts.
    if (!isSingleRequired) {
      throw new IllegalStateException(
          zzbz.zzb(
              "Expected single required Field %s, but has %s required Fields and %s optional"
                  + " Fields",
              fieldClass.getSimpleName(), requiredCount, optionalCount));
    }
    Field field = zzdc.zzb(dataType.getRequiredFields());
    // The class is compared with equals, so the sole field must be exactly fieldClass and not a
    // subclass before the cast is done.
    zzby.zzm(
        field.getClass().equals(fieldClass),
        "The only required Field is not %s, but %s",
        fieldClass.getSimpleName(),
        field.getClass().getSimpleName());
    return fieldClass.cast(field);
  }

  /**
   * Only values found in the field's allowed-values collection pass, and the failure message lists
   * the whole allowed collection.
   */
  private static void checkAllowedValue(EnumField field, String value) {
    zzby.zzg(
        field.getAllowedValues().contains(value),
        "Invalid value: must be one of supported values: %s, but is %s",
        field.getAllowedValues(),
        value);
  }

  /**
   * Each getter passes the live map to zzcq.zzd and returns what that call returns, while the
   * store itself stays writable through its setters.
   */
  final zzcq<DoubleField, Double> getDoubleValues() {
    return zzcq.zzd(doubleValues);
  }

  final zzcq<EnumField, String> getEnumValues() {
    return zzcq.zzd(enumValues);
  }

  final zzcq<LongField, Long> getLongValues() {
    return zzcq.zzd(longValues);
  }

  final zzcq<StringField, String> getStringValues() {
    return zzcq.zzd(stringValues);
  }

  /**
   * Bulk inserts make none of the setters' tests, so they skip the DataType membership, read-only,
   * range and allowed-value checks, and they overwrite existing entries.
   */
  final void putAllDoubleValues(Map<DoubleField, Double> newDoubleValues) {
    doubleValues.putAll(newDoubleValues);
  }

  final void putAllEnumValues(Map<EnumField, String> newEnumValues) {
    enumValues.putAll(newEnumValues);
  }

  final void putAllLongValues(Map<LongField, Long> newLongValues) {
    longValues.putAll(newLongValues);
  }

  final void putAllStringValues(Map<StringField, String> newStringValues) {
    stringValues.putAll(newStringValues);
  }

  /**
   * Checks that all the required fields of the specified DataType have a value set.
   *
   * <p>In this class, values may have been set for Fields that are not required by {@code
   * dataType}, so not all values set necessarily map to Fields on the {@link DataType}.
   */
  final void checkRequiredFieldsSet(DataType dataType) {
    // A required field whose class is outside the instanceof test below is skipped, so it can
    // never make this check fail.
    for (Field field : dataType.getRequiredFields()) {
      // Every kind of field that hasValue knows is checked here.
      if (field instanceof BoundedField || field instanceof EnumField || field instanceof StringField) {
        zzby.zzl(hasValue(field), "Required Field %s must be set", field.getName());
      }
    }
  }

  /**
   * Validation runs before the put, so a rejected value leaves any earlier value for the field in
   * place. The range is inclusive: with min 0 and max 100, the value 100 is stored and 100.5 is
   * rejected. NaN is also rejected, because every comparison with NaN is false.
   */
  final void setRequiredDouble(DataType dataType, double value) {
    DoubleField field = getSingleRequiredField(dataType, DoubleField.class);
    zzby.zzf(!field.isReadOnly(), "Field %s is read-only", field);
    FieldValidator.checkDoubleRange(field, value);
    doubleValues.put(field, value);
  }

  final void setDoubleValue(DataType dataType, DoubleField field, double value) {
    zzby.zzf(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    zzby.zzf(!field.isReadOnly(), "Field %s is read-only", field);
    FieldValidator.checkDoubleRange(field, value);
    doubleValues.put(field, value);
  }

  /**
   * This skips the read-only and range checks, so it can store values that setRequiredDouble
   * refuses.
   */
  final void setRequiredDoubleUnchecked(DataType dataType, double value) {
    DoubleField field = getSingleRequiredField(dataType, DoubleField.class);
    doubleValues.put(field, value);
  }

  /**
   * The field must still belong to dataType, but any double is then stored, including NaN or a
   * value outside the bounds.
   */
  final void setDoubleValueUnchecked(DataType dataType, DoubleField field, double value) {
    zzby.zzf(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    doubleValues.put(field, value);
  }

  /**
   * The steps run in the same order as setRequiredDouble, with the allowed-value test taking the
   * place of the range test.
   */
  final void setRequiredEnum(DataType dataType, String value) {
    EnumField field = getSingleRequiredField(dataType, EnumField.class);
    zzby.zzf(!field.isReadOnly(), "Field %s is read-only", field);
    checkAllowedValue(field, value);
    enumValues.put(field, value);
  }

  final void setEnumValue(DataType dataType, EnumField field, String value) {
    zzby.zzf(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    zzby.zzf(!field.isReadOnly(), "Field %s is read-only", field);
    checkAllowedValue(field, value);
    enumValues.put(field, value);
  }

  final void setEnumValueUnchecked(DataType dataType, EnumField field, String value) {
    zzby.zzf(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    enumValues.put(field, value);
  }

  /**
   * The long range check is inclusive at both ends, as the double check is.
   */
  final void setRequiredLong(DataType dataType, long value) {
    LongField field = getSingleRequiredField(dataType, LongField.class);
    zzby.zzf(!field.isReadOnly(), "Field %s is read-only", field);
    FieldValidator.checkLongRange(field, value);
    longValues.put(field, value);
  }

  final void setLongValue(DataType dataType, LongField field, long value) {
    zzby.zzf(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    zzby.zzf(!field.isReadOnly(), "Field %s is read-only", field);
    FieldValidator.checkLongRange(field, value);
    longValues.put(field, value);
  }

  final void setRequiredLongUnchecked(DataType dataType, long value) {
    LongField field = getSingleRequiredField(dataType, LongField.class);
    longValues.put(field, value);
  }

  final void setLongValueUnchecked(DataType dataType, LongField field, long value) {
    zzby.zzf(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    longValues.put(field, value);
  }

  /**
   * The value gets no content check. A null value is still put into the HashMap, so hasValue then
   * reports the field as set.
   */
  final void setRequiredString(DataType dataType, String value) {
    StringField field = getSingleRequiredField(dataType, StringField.class);
    zzby.zzf(!field.isReadOnly(), "Field %s is read-only", field);
    stringValues.put(field, value);
  }

  final void setStringValue(DataType dataType, StringField field, String value) {
    zzby.zzf(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    zzby.zzf(!field.isReadOnly(), "Field %s is read-only", field);
    stringValues.put(field, value);
  }

  final void setStringValueUnchecked(DataType dataType, StringField field, String value) {
    zzby.zzf(dataType.getAllFields().contains(field), "Invalid field: %s", field);
    stringValues.put(field, value);
  }

  /**
   * The runtime field kind selects the map to look in. A field of any other kind returns false, so
   * it never counts as set.
   */
  final boolean hasValue(Field field) {
    if (field instanceof LongField) {
      return longValues.containsKey(field);
    } else if (field instanceof DoubleField) {
      return doubleValues.containsKey(field);
    } else if (field instanceof EnumField) {
      return enumValues.containsKey(field);
    } else if (field instanceof StringField) {
      return stringValues.containsKey(field);
    } else {
      return false;
    }
  }
}
