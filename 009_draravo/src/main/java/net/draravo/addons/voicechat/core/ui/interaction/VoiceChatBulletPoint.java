/*
 * Adds a "VoiceChat" entry to the player interaction menu that opens the voice-chat user screen
 * for the chosen player. The entry appears only for players the registry reports as communicating.
 */
package net.draravo.addons.voicechat.core.ui.interaction;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.core.ui.activity.user.VoiceChatUserActivity;
import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.entity.player.interaction.AbstractBulletPoint;
import net.draravo.api.mojang.GameProfile;

public class VoiceChatBulletPoint extends AbstractBulletPoint {

  private final VoiceUserRegistry voiceUserRegistry;
  private final VoiceChat voiceChat;

  public VoiceChatBulletPoint(
      VoiceChat voiceChat,
      VoiceUserRegistry voiceUserRegistry
  ) {
    super(Component.text("VoiceChat"));
    this.voiceChat = voiceChat;
    this.voiceUserRegistry = voiceUserRegistry;
  }

  @Override
  public void execute(Player player) {
    GameProfile profile = player.profile();
    // The screen receives the clicked player's username and UUID, both taken from their profile.
    Laby.labyAPI().minecraft().minecraftWindow()
        .displayScreen(new VoiceChatUserActivity(
            this.voiceChat, profile.getUsername(), profile.getUniqueId()
        ));
  }

  @Override
  public boolean isVisible(Player player) {
    // Players the registry does not report as communicating never see this entry.
    return this.voiceUserRegistry.isCommunicating(player.getUniqueId());
  }

}
