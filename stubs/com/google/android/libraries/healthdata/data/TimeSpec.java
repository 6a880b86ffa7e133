// Stand-in for the health data library's TimeSpec: the time range of a read.
package com.google.android.libraries.healthdata.data;

import java.time.Instant;

/** The start is inclusive, the end exclusive. */
public final class TimeSpec {

  private final Instant startTime;
  private final Instant endTime;

  private TimeSpec(Instant startTime, Instant endTime) {
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public static Builder builder() {
    return new Builder();
  }

  public Instant getStartTime() {
    return startTime;
  }

  public Instant getEndTime() {
    return endTime;
  }

  public static final class Builder {
    private Instant startTime;
    private Instant endTime;

    private Builder() {}

    public Builder setStartTime(Instant startTime) {
      this.startTime = startTime;
      return this;
    }

    public Builder setEndTime(Instant endTime) {
      this.endTime = endTime;
      return this;
    }

    public TimeSpec build() {
      return new TimeSpec(startTime, endTime);
    }
  }
}
