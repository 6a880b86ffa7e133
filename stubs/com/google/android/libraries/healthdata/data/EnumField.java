// Stand-in for the health data library's EnumField.
package com.google.android.libraries.healthdata.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A field holding one of a fixed set of strings. */
public final class EnumField implements Field {

  private final String name;
  private final boolean required;
  private final boolean readOnly;
  private final Set<String> allowedValues;

  EnumField(String name, boolean required, boolean readOnly, String... allowedValues) {
    this.name = name;
    this.required = required;
    this.readOnly = readOnly;
    this.allowedValues =
        Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(allowedValues)));
  }

  public Set<String> getAllowedValues() {
    return allowedValues;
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
