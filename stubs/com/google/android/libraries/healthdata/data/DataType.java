// Stand-in for the health data library's DataType: a kind of health data and its fields.
package com.google.android.libraries.healthdata.data;

import com.google.android.libraries.healthdata.internal.zzby;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each DataType registers itself under its name, which is unique, so a permission can be recreated
 * from a parcel.
 */
public class DataType {

  private static final Map<String, DataType> byName = new ConcurrentHashMap<>();

  private final String name;
  private final Set<Field> requiredFields = new LinkedHashSet<>();
  private final Set<Field> optionalFields = new LinkedHashSet<>();
  private final Set<Field> allFields = new LinkedHashSet<>();

  DataType(String name, Field... fields) {
    this.name = name;
    for (Field field : fields) {
      (field.isRequired() ? requiredFields : optionalFields).add(field);
      allFields.add(field);
    }
    zzby.zzf(byName.putIfAbsent(name, this) == null, "Duplicate DataType name %s", name);
  }

  /** A type with one required DoubleField named field. */
  static DataType ofDouble(String name, String field, double min, double max) {
    return new DataType(name, new DoubleField(field, true, false, min, max));
  }

  /** A type with one required LongField named field. */
  static DataType ofLong(String name, String field, long min, long max) {
    return new DataType(name, new LongField(field, true, false, min, max));
  }

  /** The DataType of that name, or null when no loaded type has it. */
  public static DataType forName(String name) {
    return byName.get(name);
  }

  public String getName() {
    return name;
  }

  public Set<Field> getRequiredFields() {
    return Collections.unmodifiableSet(requiredFields);
  }

  public Set<Field> getOptionalFields() {
    return Collections.unmodifiableSet(optionalFields);
  }

  public Set<Field> getAllFields() {
    return Collections.unmodifiableSet(allFields);
  }

  @Override
  public String toString() {
    return name;
  }
}
