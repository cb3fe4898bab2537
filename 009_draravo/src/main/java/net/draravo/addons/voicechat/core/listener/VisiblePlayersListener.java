/*
 * Keeps the voice server told which players this client can currently see. Event handlers only set
 * a dirty flag when the world, dimension, sub-server, channel membership or player entities
 * change. The next game tick then rebuilds the whole set of UUIDs from the loaded world's players
 * and the current custom channel's members, and sends it once. Because of the flag, several events
 * in one tick lead to a single send.
 */
package net.draravo.addons.voicechat.core.listener;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.event.VoiceChatAuthenticatedEvent;
import net.draravo.addons.voicechat.api.event.channel.ClientChannelSwitchEvent;
import net.draravo.addons.voicechat.api.event.channel.UserHideEvent;
import net.draravo.addons.voicechat.api.event.channel.UserShowEvent;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.channel.channel.AbstractChannel;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.api.Laby;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.world.ClientWorld;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.lifecycle.GameTickEvent;
import net.draravo.api.event.client.network.server.SubServerSwitchEvent;
import net.draravo.api.event.client.world.DimensionChangeEvent;
import net.draravo.api.event.client.world.EntityDestructEvent;
import net.draravo.api.event.client.world.EntitySpawnEvent;
import net.draravo.api.event.client.world.WorldEnterEvent;
import net.draravo.api.event.client.world.WorldLeaveEvent;

public class VisiblePlayersListener {

  private final Minecraft minecraft;
  private final VoiceConnector connector;
  private final ChannelController channelController;

  /**
   * Shared between the handlers, which set it, and onGameTick, which clears it just before
   * sending.
   */
  private boolean dirty;

  public VisiblePlayersListener(DefaultReferenceStorage references) {
    this.minecraft = Laby.labyAPI().minecraft();

    this.connector = references.voiceConnector();
    this.channelController = references.channelController();
  }

  @Subscribe
  public void onVoiceChatAuthenticated(VoiceChatAuthenticatedEvent event) {
    // Ticks are skipped while unauthenticated, so setting the flag here makes the first tick after
    // authentication send the list.
    this.dirty = true;
  }

  @Subscribe
  public void onChannelUserJoin(UserShowEvent event) {
    Channel currentChannel = this.channelController.getCurrentChannel();
    // Only joins to the channel the client is in count, because only that channel's members go
    // into the list.
    if (event.channel().equals(currentChannel)) {
      this.dirty = true;
    }
  }

  @Subscribe
  public void onWorldLeave(WorldLeaveEvent event) {
    this.dirty = true;
    // Leaving the world also stops every active audio stream, besides scheduling a resend.
    VoiceChatAddon.INSTANCE.referenceStorage().audioStreamRegistry().shutdownAllStreams();
  }

  @Subscribe
  public void onWorldEnter(WorldEnterEvent event) {
    this.dirty = true;
  }

  @Subscribe
  public void onDimensionChange(DimensionChangeEvent event) {
    this.dirty = true;
  }

  @Subscribe
  public void onSubServerSwitch(SubServerSwitchEvent event) {
    this.dirty = true;
  }

  @Subscribe
  public void onChannelUserLeave(UserHideEvent event) {
    Channel currentChannel = this.channelController.getCurrentChannel();
    if (Objects.equals(event.channel(), currentChannel)) {
      this.dirty = true;
    }
  }

  @Subscribe
  public void onClientChannelSwitch(ClientChannelSwitchEvent event) {
    this.dirty = true;
  }

  @Subscribe
  public void onEntitySpawn(EntitySpawnEvent event) {
    // Non-player entities never change the list, so they do not trigger a resend.
    if (event.entity() instanceof Player) {
      this.dirty = true;
    }
  }

  @Subscribe
  public void onEntityDestruct(EntityDestructEvent event) {
    if (event.entity() instanceof Player) {
      this.dirty = true;
    }
  }

  @Subscribe
  public void onGameTick(GameTickEvent event) {
    // While unauthenticated the flag stays set, so a pending update is sent on the first
    // authenticated tick instead of being lost.
    if (!this.dirty || !this.connector.isAuthenticated()) {
      return;
    }

    // From here on, only a later event causes another send.
    this.dirty = false;

    // A set, so a player who is both in the world and in the custom channel is sent once.
    Set<UUID> users = new HashSet<>();

    // Out of game the world adds nothing, but channel members can still be sent.
    if (this.minecraft.isIngame()) {
      ClientWorld clientWorld = this.minecraft.clientWorld();
      List<Player> players = clientWorld.getPlayers();

      for (Player player : players) {
        users.add(player.getUniqueId());
      }
    }

    if (this.channelController.isInCustomChannel()) {
      // The cast relies on the current channel being an AbstractChannel. A null channel is handled
      // by the check below.
      AbstractChannel channel = (AbstractChannel) this.channelController.getCurrentChannel();

      if (channel != null) {
        List<ChannelUser> unsorted = channel.users().unsorted();
        for (ChannelUser user : unsorted) {
          users.add(user.getId());
        }
      }
    }

    this.connector.transmitter().sendVisiblePlayers(users.toArray(new UUID[0]));
  }

}
