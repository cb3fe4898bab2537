/*
 * Tab list badge that shows each voice user's talk state as a coloured icon. render takes the
 * state from the audio stream registry while the connector is connected and falls back to
 * NETWORK_ERROR otherwise. isVisible limits the badge to players found in the voice user registry.
 * begin requires the addon to be enabled, the tab list indicator setting to be on and a live
 * connection.
 */
package net.draravo.addons.voicechat.core.client.ui.badge;

import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.stream.VoiceState;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.api.client.entity.player.badge.renderer.BadgeRenderer;
import net.draravo.api.client.network.NetworkPlayerInfo;
import net.draravo.api.client.render.matrix.Stack;

public class VoiceBadge extends BadgeRenderer {

  private final VoiceChatAddon voiceChatAddon;
  private final VoiceConnector voiceClient;
  private final VoiceUserRegistry voiceUserRegistry;
  private final AudioStreamRegistry audioStreamRegistry;

  public VoiceBadge(VoiceChatAddon voiceChatAddon, VoiceConnector voiceClient,
      VoiceUserRegistry voiceUserRegistry, AudioStreamRegistry audioStreamRegistry) {
    this.voiceChatAddon = voiceChatAddon;
    this.voiceClient = voiceClient;
    this.voiceUserRegistry = voiceUserRegistry;
    this.audioStreamRegistry = audioStreamRegistry;
  }

  public void render(Stack stack, float x, float y, NetworkPlayerInfo player) {
    VoiceState state = this.voiceClient.isConnected()
        ? this.audioStreamRegistry.getVoiceState(player.profile().getUniqueId())
        : VoiceState.NETWORK_ERROR;
    int color = state.getColor().getRGB();

    // The icon is drawn 8 units wide, offset 2 units right of the given position and tinted with
    // the state's colour.
    state.getIcon().render(stack, x + 2, y, 8, false, color);
  }

  public boolean isVisible(NetworkPlayerInfo player) {
    return this.voiceUserRegistry.has(player.profile().getUniqueId());
  }

  protected boolean begin(Stack stack) {
    return this.voiceChatAddon.configuration().enabled().get()
        && this.voiceChatAddon.configuration().tabListIndicator().get()
        && this.voiceClient.isConnected();
  }

}
