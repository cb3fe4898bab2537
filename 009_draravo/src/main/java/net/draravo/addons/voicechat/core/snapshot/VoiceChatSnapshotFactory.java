/*
 * Supplies the snapshot factory found through AutoService under LabySnapshotFactory, registered
 * under the VoiceExtraKeys.VOICE_USER key. For each Player it builds a DefaultVoiceUserSnapshot,
 * passing along the given extras.
 */
package net.draravo.addons.voicechat.core.snapshot;

import net.draravo.addons.voicechat.api.snapshot.VoiceExtraKeys;
import net.draravo.addons.voicechat.api.snapshot.VoiceUserSnapshot;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.laby3d.renderer.snapshot.Extras;
import net.draravo.api.laby3d.renderer.snapshot.LabySnapshotFactory;
import net.draravo.api.service.annotation.AutoService;

@AutoService(LabySnapshotFactory.class)
public class VoiceChatSnapshotFactory extends LabySnapshotFactory<Player, VoiceUserSnapshot> {

  public VoiceChatSnapshotFactory() {
    super(VoiceExtraKeys.VOICE_USER);
  }

  @Override
  protected VoiceUserSnapshot create(Player entity, Extras extras) {
    return new DefaultVoiceUserSnapshot(entity, extras);
  }
}
