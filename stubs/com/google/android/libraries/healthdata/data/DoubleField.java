// Stand-in for the health data library's DoubleField.
package com.google.android.libraries.healthdata.data;

/** A field holding a double within [min, max]. */
public final class DoubleField extends BoundedField<Double> {

  DoubleField(String name, boolean required, boolean readOnly, double min, double max) {
    super(name, required, readOnly, min, max);
  }
}
