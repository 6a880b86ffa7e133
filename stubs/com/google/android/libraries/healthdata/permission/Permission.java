// Stand-in for the health data library's Permission: an access type to one data type.
package com.google.android.libraries.healthdata.permission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.data.DataType;

import java.util.Objects;

/** Access type 0 is read. Equal by access type and data type. */
public final class Permission implements Parcelable {

  /** Parcels carry the data type by name. */
  public static final Creator<Permission> CREATOR =
      new Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel in) {
          return new Permission(in.readInt(), DataType.forName(in.readString()));
        }

        @Override
        public Permission[] newArray(int size) {
          return new Permission[size];
        }
      };

  private final int accessType;
  private final DataType dataType;

  private Permission(int accessType, DataType dataType) {
    this.accessType = accessType;
    this.dataType = dataType;
  }

  public static Builder builder() {
    return new Builder();
  }

  public int getAccessType() {
    return accessType;
  }

  public DataType getDataType() {
    return dataType;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Permission
        && ((Permission) other).accessType == accessType
        && Objects.equals(((Permission) other).dataType, dataType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(accessType, dataType);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(accessType);
    out.writeString(dataType.getName());
  }

  public static final class Builder {
    private int accessType;
    private DataType dataType;

    private Builder() {}

    public Builder setAccessType(int accessType) {
      this.accessType = accessType;
      return this;
    }

    public Builder setDataType(DataType dataType) {
      this.dataType = dataType;
      return this;
    }

    public Permission build() {
      return new Permission(accessType, dataType);
    }
  }
}
