// Stand-in for the health data library's StringField (no data type here has one).
package com.google.android.libraries.healthdata.data;

public final class StringField implements Field {

  private final String name;
  private final boolean required;
  private final boolean readOnly;

  StringField(String name, boolean required, boolean readOnly) {
    this.name = name;
    this.required = required;
    this.readOnly = readOnly;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean isRequired() {
    return required;
  }

  @Override
  public boolean isReadOnly() {
    return readOnly;
  }
}
