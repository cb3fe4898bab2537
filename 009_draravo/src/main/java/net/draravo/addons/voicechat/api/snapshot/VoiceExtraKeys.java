package net.draravo.addons.voicechat.api.snapshot;

import net.draravo.api.laby3d.renderer.snapshot.ExtraKey;

/**
 * Snapshot extra keys for voice user data.
 */
public final class VoiceExtraKeys {

  /**
   * Per-player voice user data key.
   */
  public static final ExtraKey<VoiceUserSnapshot> VOICE_USER =
      ExtraKey.of("voice_user", VoiceUserSnapshot.class);

}
