/*
 * Describes one competition round and its scheduled window. isActive compares the timestamp given
 * at construction, not the current time, and both bounds are inclusive: timestamp 100 with start
 * 100 and end 200 counts as active.
 */
package net.draravo.addons.worldcup.competition;

public class CompetitionRound {

  private final long timestamp;
  private final int roundId;
  private final String name;
  private final String shortName;
  private final long scheduleStart;
  private final long scheduleEnd;

  public CompetitionRound(
      long timestamp,
      int roundId,
      String name,
      String shortName,
      long scheduleStart,
      long scheduleEnd
  ) {
    this.timestamp = timestamp;
    this.roundId = roundId;
    this.name = name;
    this.shortName = shortName;
    this.scheduleStart = scheduleStart;
    this.scheduleEnd = scheduleEnd;
  }

  public int getRoundId() {
    return this.roundId;
  }

  public String getName() {
    return this.name;
  }

  public String getShortName() {
    return this.shortName;
  }

  public long getScheduleStart() {
    return this.scheduleStart;
  }

  public long getScheduleEnd() {
    return this.scheduleEnd;
  }

  public boolean isActive() {
    return this.timestamp >= this.scheduleStart && this.timestamp <= this.scheduleEnd;
  }
}
