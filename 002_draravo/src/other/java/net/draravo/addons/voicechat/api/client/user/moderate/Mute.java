package net.draravo.addons.voicechat.api.client.user.moderate;

public interface Mute {

  long getTimeStart();

  long getTimeEnd();

  default long getDuration() {
    // Clamped at zero, so an end before the start gives 0 rather than a negative length.
    return Math.max(0, getTimeEnd() - getTimeStart());
  }

  String getReason();

  String getMutedByName();

  String getUnmutedByName();

  /**
   * 5 × 365 days × 86,400,000 ms per day = 157,680,000,000; leap days are not counted.
   */
  default boolean isPermanent() {
    // mutes longer than five years (in milliseconds) count as permanent
    return this.getDuration() > 157680000000L;
  }

  boolean isUnmutedManually();

  default boolean isIpMute() {
    // A mute counts as an IP mute exactly when it carries a main username.
    return this.getMainUsername() != null;
  }

  String getMainUsername();

  default boolean isActive() {
    // Compares with the local clock, so the end time is in epoch milliseconds.
    return System.currentTimeMillis() < this.getTimeEnd();
  }

  /**
   * Same as {@link #getTimeEnd()}.
   *
   * @return the timestamp when the mute ends
   */
  @Deprecated
  default long getUntil() {
    return this.getTimeEnd();
  }

  /**
   * Same as {@link Mute#isActive()}.
   *
   * @return whether the mute is valid or not
   */
  @Deprecated
  default boolean isValid() {
    return this.isActive();
  }

  /**
   * Same as {@link #getMutedByName()}.
   *
   * @return the player name of the moderator
   */
  @Deprecated
  default String getModeratorName() {
    return this.getMutedByName();
  }

}
