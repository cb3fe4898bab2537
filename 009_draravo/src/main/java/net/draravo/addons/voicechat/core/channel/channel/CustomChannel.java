/*
 * A channel described by server-sent properties: its name, creation time, owner and password flag
 * all come from ChannelProperties. The password flag picks the locked or open icon and tooltip.
 * Staff or the owner may manage it, and a channel with no users is hidden.
 */
package net.draravo.addons.voicechat.core.channel.channel;

import java.util.Objects;
import java.util.UUID;

import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.addons.voicechat.api.ui.VoiceChatTextures;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.voice.protocol.util.properties.ChannelVisibility;

public class CustomChannel extends AbstractChannel {

  public CustomChannel(UUID id) {
    super(id);
  }

  @Override
  public String getName() {
    return this.properties.getName();
  }

  @Override
  public Icon getIcon() {
    return this.properties.hasPassword() ? VoiceChatTextures.SpriteCommon.CHANNEL_LOCKED
        : VoiceChatTextures.SpriteCommon.CHANNEL_OPEN;
  }

  @Override
  public Component getIconToolTip() {
    String key = this.properties().hasPassword() ? "locked" : "open";
    return Component.translatable("voicechat.activity.channels.channel." + key);
  }

  @Override
  public boolean hasPermission(ChannelUser user) {
    // For the local client, staff status grants permission and otherwise ownership is checked
    // against the session id; any other user passes only through isOwner.
    if (user.isClient()) {
      return hasClientPermission();
    }
    return isOwner(user);
  }

  @Override
  public boolean hasClientPermission() {
    if (VoiceChatAddon.INSTANCE.client().isStaff()) {
      return true;
    }
    return isClientOwner();
  }

  @Override
  public long getCreationTime() {
    return this.properties.getCreationTime();
  }

  @Override
  public boolean isClientOwner() {
    return Objects.equals(this.properties.getOwner(),
        VoiceChatAddon.getSessionId());
  }

  @Override
  public boolean isVisibleForVisibility(ChannelVisibility filter) {
    // An empty channel is never listed, whatever the filter; otherwise the inherited visibility
    // check decides.
    if (users().isEmpty()) {
      return false;
    }
    return super.isVisibleForVisibility(filter);
  }

}
