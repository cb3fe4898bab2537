/*
 * Describes one report: its id, reason, reporter, time, server address and tape UUID.
 */
package net.draravo.addons.voicechat.api.client.user.moderate;

import java.util.UUID;

public interface Report {

  int getId();

  String getReason();

  String getReportedBy();

  long getReportedAt();

  String getServerAddress();

  UUID getTapeId();

}
