/*
 * Immutable mute record for mutes set through the server API. The start time is taken when the
 * object is built, and the end time and reason come from the caller. The muter is always reported
 * as "Server API", with no unmute data.
 */
package net.draravo.addons.voicechat.core.serverapi.packet.model;

import net.draravo.addons.voicechat.api.client.user.moderate.Mute;
import net.draravo.api.util.time.TimeUtil;

public class ServerMute implements Mute {

  private final long timeStart;
  private final long timeEnd;
  private final String reason;

  public ServerMute(long timeEnd, String reason) {
    this.timeStart = TimeUtil.getCurrentTimeMillis();


    if (reason == null) {
      // A null reason is stored as this default text, so getReason never returns null.
      reason = "No reason provided";
    }

    this.timeEnd = timeEnd;
    this.reason = reason;
  }

  @Override
  public long getTimeStart() {
    return this.timeStart;
  }

  @Override
  public long getTimeEnd() {
    return this.timeEnd;
  }

  @Override
  public String getReason() {
    return this.reason;
  }

  @Override
  public String getMutedByName() {
    return "Server API";
  }

  @Override
  public String getUnmutedByName() {
    return null;
  }

  @Override
  public boolean isUnmutedManually() {
    return false;
  }

  @Override
  public String getMainUsername() {
    return null;
  }

  @Override
  public boolean isServerApiMute() {
    return true;
  }
}
