// Stand-in for the health data library's common part of a data point: its type and field values.
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.zzcq;
import com.google.android.libraries.healthdata.internal.zzdc;

/**
 * The values of one data point. The getters without a field read the type's single required
 * field and fail for a type with any other field layout.
 */
public abstract class DataPoint {

  private final DataType dataType;
  final FieldValueStore values;

  DataPoint(DataType dataType, FieldValueStore values) {
    this.dataType = dataType;
    this.values = values;
  }

  public DataType getDataType() {
    return dataType;
  }

  public long getLongValue() {
    return getLongValue(requiredField(LongField.class));
  }

  /** Null when the field has no value. */
  public Long getLongValue(LongField field) {
    return values.getLongValues().get(field);
  }

  public double getDoubleValue() {
    return getDoubleValue(requiredField(DoubleField.class));
  }

  /** Null when the field has no value. */
  public Double getDoubleValue(DoubleField field) {
    return values.getDoubleValues().get(field);
  }

  public String getEnumValue() {
    return getEnumValue(requiredField(EnumField.class));
  }

  /** Null when the field has no value. */
  public String getEnumValue(EnumField field) {
    return values.getEnumValues().get(field);
  }

  public zzcq<DoubleField, Double> getDoubleValues() {
    return values.getDoubleValues();
  }

  private <F extends Field> F requiredField(Class<F> fieldClass) {
    FieldValidator.checkSingleRequiredField(dataType, fieldClass);
    return fieldClass.cast(zzdc.zzb(dataType.getRequiredFields()));
  }

  /**
   * Sets values through the store's checked setters: a value out of range, a read-only field, a
   * field of another type or an enum value not allowed is refused.
   */
  public abstract static class ValueBuilder<B extends ValueBuilder<B>> {

    final DataType dataType;
    private final FieldValueStore values = new FieldValueStore();

    ValueBuilder(DataType dataType) {
      this.dataType = dataType;
    }

    public B setLongValue(long value) {
      values.setRequiredLong(dataType, value);
      return self();
    }

    public B setDoubleValue(double value) {
      values.setRequiredDouble(dataType, value);
      return self();
    }

    public B setDoubleValue(DoubleField field, double value) {
      values.setDoubleValue(dataType, field, value);
      return self();
    }

    public B setEnumValue(String value) {
      values.setRequiredEnum(dataType, value);
      return self();
    }

    public B setEnumValue(EnumField field, String value) {
      values.setEnumValue(dataType, field, value);
      return self();
    }

    /** The values, once every required field has one. */
    final FieldValueStore checkedValues() {
      values.checkRequiredFieldsSet(dataType);
      return values;
    }

    @SuppressWarnings("unchecked")
    private B self() {
      return (B) this;
    }
  }
}
