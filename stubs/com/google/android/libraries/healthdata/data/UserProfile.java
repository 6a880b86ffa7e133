// Stand-in for the health data library's UserProfile.
package com.google.android.libraries.healthdata.data;

public final class UserProfile {

  private final String dateOfBirth;
  private final String gender;

  /** dateOfBirth as an ISO date such as "1990-04-12"; gender as text such as "female". */
  public UserProfile(String dateOfBirth, String gender) {
    this.dateOfBirth = dateOfBirth;
    this.gender = gender;
  }

  public String getDateOfBirth() {
    return dateOfBirth;
  }

  public String getGender() {
    return gender;
  }
}
