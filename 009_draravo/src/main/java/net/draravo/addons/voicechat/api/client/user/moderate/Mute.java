package net.draravo.addons.voicechat.api.client.user.moderate;

import net.draravo.api.util.time.TimeUtil;

public interface Mute {

    long getTimeStart();

    long getTimeEnd();

    default long getDuration() {
        // Clamped at zero, so an end time before the start time gives 0, never a negative
        // duration.
        return Math.max(0L, getTimeEnd() - getTimeStart());
    }

    String getReason();

    String getMutedByName();

    String getUnmutedByName();

    default boolean isPermanent() {
        // Only durations over 157680000000 ms (1825 days) count as permanent. A mute of exactly
        // that length does not.
        return this.getDuration() > 157680000000L;
    }

    boolean isUnmutedManually();

    default boolean isIpMute() {
        // An IP mute is inferred only from a non-null main username.
        return this.getMainUsername() != null;
    }

    String getMainUsername();

    boolean isServerApiMute();

    default boolean isActive() {
        // Strict comparison, so the mute is inactive from the end millisecond on. A manual unmute
        // is not checked here.
        return TimeUtil.getCurrentTimeMillis() < this.getTimeEnd();
    }

    /**
     * @deprecated Method renamed
     */
    @Deprecated
    default long getUntil() {
        // Old name kept as an alias. It returns exactly getTimeEnd().
        return this.getTimeEnd();
    }

    /**
     * @deprecated Method renamed
     */
    @Deprecated
    default boolean isValid() {
        return this.isActive();
    }

    /**
     * Please don't use this method anymore, as it is deprecated.
     *
     * @return The name of the mutedBy moderator
     */
    @Deprecated
    default String getModeratorName() {
        return this.getMutedByName();
    }

}
