/*
 * Renders a small aqua name tag under players who talk in a different voice channel than the local
 * client, naming that channel or showing an unknown-channel text. Each check runs from global
 * settings down to the user, and returning null hides the tag for that entity.
 */
package net.draravo.addons.voicechat.core.ui.tag;

import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.core.channel.channel.LobbyChannel;
import net.draravo.addons.voicechat.core.client.user.DefaultVoiceUser;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.entity.player.tag.tags.NameTag;
import net.draravo.api.client.render.font.RenderableComponent;

/**
 * Represents a {@link NameTag} showing the voice channel of a user.
 */
public class ChannelTag extends NameTag {

  private final VoiceChat voiceChat;
  private final VoiceUserRegistry registry;
  private final ChannelController channelController;

  /**
   * Constructs a new {@link ChannelTag}.
   *
   * @param voiceChat         The voice chat object.
   * @param registry          The registry of voice users.
   * @param channelController The channel controller.
   */
  public ChannelTag(VoiceChat voiceChat, VoiceUserRegistry registry,
      ChannelController channelController) {
    this.voiceChat = voiceChat;
    this.registry = registry;
    this.channelController = channelController;
  }

  @Override
  protected RenderableComponent getRenderableComponent() {
    VoiceChatConfiguration config = this.voiceChat.configuration();

    // Non-player entities and a disabled voice chat hide the tag, as does a switched-off
    // below-name channel indicator.
    if (!(this.entity instanceof Player)
        || !config.enabled().get()) {
      return null;
    }

    if (!config.channelIndicatorBelowName().get()) {
      return null;
    }

    VoiceUser user = this.registry.get(this.entity.getUniqueId());
    // A missing user also fails this instanceof check, so players without a registry entry show no
    // tag.
    if (!(user instanceof DefaultVoiceUser)) {
      return null;
    }

    UUID channelId = user.getChannelId();
    // Users who are not communicating, or who share the local client's current channel, get no
    // tag.
    if (!user.isCommunicating() || channelId.equals(this.channelController.getCurrentChannelId())) {
      return null;
    }

    String channelName = user.getChannelName();
    // For the lobby channel the name comes from the channel index when it has an entry, replacing
    // the name the user carries.
    if (channelId.equals(LobbyChannel.ID)) {
      Channel channel = this.channelController.index().getChannelByChannelId(channelId);

      if (channel != null) {
        channelName = channel.getName();
      }
    }

    // Without any name the tag falls back to the unknown-channel text instead of filling the
    // known-channel text with nothing.
    if (channelName == null) {
      return RenderableComponent.of(Component.translatable("voicechat.tag.channel.unknown", NamedTextColor.AQUA));
    }

    return RenderableComponent.of(Component
        .translatable("voicechat.tag.channel.known", NamedTextColor.AQUA)
        .argument(Component.text(channelName, NamedTextColor.WHITE)));
  }

  @Override
  public float getScale() {
    return 0.4f;
  }
}
