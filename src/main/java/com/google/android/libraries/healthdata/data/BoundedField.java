/*
 * Describes a named numeric field with required and read-only flags and fixed lower and upper
 * bounds, all set once in the constructor and read back through getters. The bounds are only
 * stored here; range checks against them are done by other code.
 */
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.zzby;
import com.google.android.libraries.healthdata.internal.zzbz;

/** The common features of a {@link Field} that is bounded by a min and max value. */
class BoundedField<T extends Number> implements Field {

  private final String name;
  private final boolean required;
  private final boolean readOnly;
  private final T minValue;
  private final T maxValue;

  /**
   * The name must pass a check whose message says it cannot be null or empty; the bounds are
   * stored as given and are never compared with each other.
   */
  BoundedField(String name, boolean required, boolean readOnly, T minValue, T maxValue) {
    zzby.zze(!zzbz.zzc(name), "Field name can not be null or empty");
    this.name = name;
    this.required = required;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.readOnly = readOnly;
  }

  @Override
  public boolean isRequired() {
    return required;
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    if (readOnly) {
      stringBuilder.append("Read only ");
    }
    // getSimpleName reports the runtime subclass, so a required read-only field named steps prints
    // as Read only Required followed by that subclass name and steps.
    stringBuilder
        .append(required ? "Required " : "Optional ")
        .append(this.getClass().getSimpleName())
        .append(" ")
        .append(name);
    return stringBuilder.toString();
  }

  @Override
  public boolean isReadOnly() {
    return readOnly;
  }

  public T getMaxValue() {
    return maxValue;
  }

  public T getMinValue() {
    return minValue;
  }

  @Override
  public String getName() {
    return name;
  }
}
