/*
 * Adds a "VoiceChat" entry to the player interaction menu. The entry is shown only for players the
 * voice user registry knows, and choosing it opens the voice chat user activity screen for that
 * player.
 */
package net.draravo.addons.voicechat.core.client.ui.interaction;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.core.client.ui.activity.user.VoiceChatUserActivity;
import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.entity.player.interaction.AbstractBulletPoint;
import net.draravo.api.mojang.GameProfile;

public class VoiceChatBulletPoint extends AbstractBulletPoint {

  private final VoiceUserRegistry voiceUserRegistry;
  private final VoiceChat voiceChat;

  public VoiceChatBulletPoint(VoiceChat voiceChat, VoiceUserRegistry voiceUserRegistry) {
    super(Component.text("VoiceChat"));

    this.voiceChat = voiceChat;
    this.voiceUserRegistry = voiceUserRegistry;
  }

  @Override
  public void execute(Player player) {
    // The profile supplies both the name and the unique id passed to the activity, so the screen
    // is built for the clicked player, not the local one.
    GameProfile profile = player.profile();

    Laby.labyAPI().minecraft().minecraftWindow().displayScreen(
        new VoiceChatUserActivity(this.voiceChat,
            profile.getUsername(),
            profile.getUniqueId()));
  }

  @Override
  public boolean isVisible(Player playerInfo) {
    // Visibility depends only on registry membership; execute does not check the registry again.
    return this.voiceUserRegistry.has(playerInfo.getUniqueId());
  }
}
