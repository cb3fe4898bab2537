/*
 * Draws a voice-chat status icon beside a player's tab-list entry. The whole pass is allowed by
 * `begin` only when voice chat is enabled, the tab-list indicator option is on and the voice
 * client is connected. Each player's badge is then shown by `isVisible` only while that player is
 * communicating and no microphone test is running. `render` looks up that player's audio stream
 * state by profile UUID and draws the state's icon.
 */
package net.draravo.addons.voicechat.core.ui.badge;

import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamState;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.api.client.entity.player.badge.renderer.BadgeRenderer;
import net.draravo.api.client.network.NetworkPlayerInfo;
import net.draravo.api.client.render.matrix.Stack;

public class VoiceBadge extends BadgeRenderer {

  private final VoiceChatAddon voiceChatAddon;
  private final VoiceConnector voiceClient;
  private final VoiceUserRegistry voiceUserRegistry;
  private final AudioStreamRegistry audioStreamRegistry;
  private final ChannelController channelController;

  public VoiceBadge(VoiceChatAddon voiceChatAddon,
      VoiceConnector voiceClient,
      VoiceUserRegistry voiceUserRegistry,
      AudioStreamRegistry audioStreamRegistry
  ) {
    this.voiceChatAddon = voiceChatAddon;
    this.voiceClient = voiceClient;
    this.voiceUserRegistry = voiceUserRegistry;
    this.audioStreamRegistry = audioStreamRegistry;
    this.channelController = voiceChatAddon.referenceStorage().channelController();
  }

  @Override
  public void render(Stack stack, float x, float y, NetworkPlayerInfo player) {
    // The state is looked up by the player's profile UUID, so the icon always follows that
    // player's own stream.
    AudioStreamState state = this.audioStreamRegistry
        .getState(player.profile().getUniqueId(), false);

    // The icon is drawn 2 units right of the badge origin at a size of 8.
    state.getIcon().render(stack, x + 2F, y, 8F);
  }

  @Override
  public boolean isVisible(NetworkPlayerInfo player) {
    // While a microphone test runs, every player's badge is hidden.
    if (this.voiceChatAddon.isTestingMicrophone()) {
      return false;
    }
    return this.voiceUserRegistry.isCommunicating(player.profile().getUniqueId());
  }

  @Override
  protected boolean begin(Stack stack) {
    // The three checks run left to right and stop at the first false one, so the connection is
    // only checked when both options are on.
    return this.voiceChatAddon.configuration().enabled().get() &&
        this.voiceChatAddon.configuration().tabListIndicator().get()
        && this.voiceClient.isConnected();
  }
}
