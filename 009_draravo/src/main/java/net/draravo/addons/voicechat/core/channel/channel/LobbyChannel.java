/*
 * Built-in default channel with a fixed ID, which makes isDefault true for it. Its name and
 * tooltip are translated strings, it plays no sounds and reports creation time 0. It denies
 * ownership and permission to every user, including the client.
 */
package net.draravo.addons.voicechat.core.channel.channel;

import java.util.UUID;

import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.addons.voicechat.api.ui.VoiceChatTextures;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.util.I18n;

public class LobbyChannel extends AbstractChannel {

  /**
   * AbstractChannel.isDefault compares every channel's id against this value.
   */
  public static final UUID ID = new UUID(0, 0);

  public LobbyChannel() {
    super(ID);
  }

  @Override
  public String getName() {
    return I18n.translate("voicechat.activity.channels.channel.default.name");
  }

  @Override
  public Icon getIcon() {
    return VoiceChatTextures.SpriteCommon.CHANNEL_SERVER;
  }

  @Override
  public Component getIconToolTip() {
    return Component.translatable("voicechat.activity.channels.channel.default.description");
  }

  @Override
  public boolean hasSounds() {
    return false;
  }

  @Override
  public boolean isClientOwner() {
    return false;
  }

  @Override
  public boolean hasPermission(ChannelUser user) {
    return false;
  }

  @Override
  public boolean hasClientPermission() {
    return false;
  }

  @Override
  public long getCreationTime() {
    return 0;
  }
}
