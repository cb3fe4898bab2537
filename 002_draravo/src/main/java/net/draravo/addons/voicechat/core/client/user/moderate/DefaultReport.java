/*
 * Immutable report entry holding an id, reason, reporter, time, server address and optional tape
 * UUID. The reason is stored raw and is prettified through MuteTemplate only when read.
 */
package net.draravo.addons.voicechat.core.client.user.moderate;

import java.util.Objects;
import java.util.UUID;

import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.addons.voicechat.api.client.user.moderate.Report;

public class DefaultReport implements Report {

  private final int id;
  private final String reason;
  private final String reportedBy;
  private final long reportedAt;
  private final String serverAddress;
  private final UUID tapeId;

  public DefaultReport(
      int id,
      String reason,
      String reportedBy,
      long reportedAt,
      String serverAddress,
      UUID tapeId
  ) {
    this.id = id;
    this.reason = reason;
    this.reportedBy = reportedBy;
    this.reportedAt = reportedAt;
    this.serverAddress = serverAddress;
    this.tapeId = tapeId;
  }

  @Override
  public int getId() {
    return this.id;
  }

  @Override
  public String getReason() {
    // Prettified on each call, so toString() shows the prettified reason while equality compares
    // the raw stored reason.
    return MuteTemplate.prettify(this.reason);
  }

  @Override
  public String getReportedBy() {
    return this.reportedBy;
  }

  @Override
  public long getReportedAt() {
    return this.reportedAt;
  }

  @Override
  public String getServerAddress() {
    return this.serverAddress;
  }

  @Override
  public UUID getTapeId() {
    return this.tapeId;
  }

  @Override
  public String toString() {
    return getReason() + " by " + this.reportedBy;
  }

  /**
   * Two reports count as equal when their raw reason and reporter match, even if id, time, server
   * or tape differ. In a hash set, a repeat report by the same person for the same reason
   * therefore collapses to one entry.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    DefaultReport that = (DefaultReport) o;
    return Objects.equals(this.reason, that.reason) && Objects.equals(this.reportedBy,
        that.reportedBy);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.reason, this.reportedBy);
  }

}
