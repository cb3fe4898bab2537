/*
 * Captures one player's voice-chat state into final fields when it is built, so later reads return
 * those stored values rather than querying live registries. The constructor pulls everything from
 * the addon singleton's reference storage: the voice user registry, the audio stream registry, the
 * focused-user set, the channel controller and the configuration. The channel shown for a player
 * comes from createChannel, and report data is read only in mod view. Every getter just returns
 * its stored field.
 */
package net.draravo.addons.voicechat.core.snapshot;

import java.util.UUID;

import net.draravo.addons.voicechat.api.audio.stream.AudioStreamState;
import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.client.user.moderate.Report;
import net.draravo.addons.voicechat.api.snapshot.VoiceUserSnapshot;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.channel.channel.LobbyChannel;
import net.draravo.addons.voicechat.core.client.user.DefaultVoiceUser;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.laby3d.renderer.snapshot.AbstractLabySnapshot;
import net.draravo.api.laby3d.renderer.snapshot.Extras;

import org.jetbrains.annotations.Nullable;

public class DefaultVoiceUserSnapshot extends AbstractLabySnapshot implements VoiceUserSnapshot {

  private final boolean communicating;
  private final boolean stream;
  private final AudioStreamState streamState;
  private final boolean focused;
  private final Report report;
  private final int reportCount;
  private final ChannelInfo channelInfo;

  public DefaultVoiceUserSnapshot(Player entity, Extras extras) {
    super(extras);

    VoiceChatAddon addon = VoiceChatAddon.INSTANCE;
    DefaultReferenceStorage storage = addon.referenceStorage();
    UUID uuid = entity.getUniqueId();

    VoiceUserRegistry userRegistry = storage.voiceUserRegistry();
    this.communicating = userRegistry.isCommunicating(uuid);

    this.stream = storage.audioStreamRegistry().hasStream(uuid);
    this.streamState = storage.audioStreamRegistry().getState(uuid, false);
    // Focus is true only when the configuration's enabled flag is on and the player is in the
    // focused set; with the flag off it is false whatever the set holds.
    this.focused = addon.configuration().enabled().get() && storage.focusedUsers().isFocused(uuid);

    VoiceUser user = userRegistry.get(uuid);

    this.channelInfo = this.createChannel(user, storage.channelController());

    // Report data is filled only when the registry knows this player and mod view is on; otherwise
    // the report stays null and the count 0.
    boolean isUserInModView = user != null && addon.configuration().modView().get();
    this.report = isUserInModView ? ((DefaultVoiceUser) user).getHighlightedReport() : null;
    this.reportCount = isUserInModView ? user.getReports().size() : 0;
  }

  /**
   * Returns null for an unknown user, a user who is not communicating, or one whose channel id
   * equals the controller's current channel id, so channel info exists only for communicating
   * users in some other channel.
   */
  private ChannelInfo createChannel(VoiceUser user, ChannelController channelController) {
    if (user == null) {
      return null;
    }

    UUID id = user.getChannelId();
    if (!user.isCommunicating() || id.equals(channelController.getCurrentChannelId())) {
      return null;
    }

    String channelName = user.getChannelName();
    // For the lobby id, a name found in the controller's channel index replaces the user's own
    // channel name; if the index has no such channel, the user's name is kept.
    if (id.equals(LobbyChannel.ID)) {
      Channel channel = channelController.index().getChannelByChannelId(id);
      if (channel != null) {
        channelName = channel.getName();
      }
    }

    return new ChannelInfo(id, channelName);
  }

  @Override
  public boolean isCommunicating() {
    return this.communicating;
  }

  @Override
  public boolean hasStream() {
    return this.stream;
  }

  @Override
  public AudioStreamState getStreamState() {
    return this.streamState;
  }

  @Override
  public boolean isFocused() {
    return this.focused;
  }

  @Override
  @Nullable
  public Report getReport() {
    return this.report;
  }

  @Override
  public int getReportCount() {
    return this.reportCount;
  }

  @Override
  @Nullable
  public ChannelInfo getChannel() {
    return this.channelInfo;
  }
}
