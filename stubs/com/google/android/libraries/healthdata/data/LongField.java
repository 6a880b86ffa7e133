// Stand-in for the health data library's LongField.
package com.google.android.libraries.healthdata.data;

/** A field holding a long within [min, max]. */
public final class LongField extends BoundedField<Long> {

  LongField(String name, boolean required, boolean readOnly, long min, long max) {
    super(name, required, readOnly, min, max);
  }
}
