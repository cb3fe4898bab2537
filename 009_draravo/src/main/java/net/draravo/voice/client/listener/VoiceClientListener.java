package net.draravo.voice.client.listener;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import net.draravo.voice.protocol.type.DisconnectType;
import net.draravo.voice.protocol.util.properties.ChannelProperties;
import net.draravo.voice.protocol.util.properties.UserProperties;

/**
 * What a {@link net.draravo.voice.client.VoiceClient} reports. Called on the client's network
 * thread.
 */
public interface VoiceClientListener {

  void onAuthenticated(boolean isStaff);

  /**
   * Called once per connection, whoever closed it.
   */
  void onDisconnected(DisconnectType type, String reason);

  /**
   * A visible player is on the voice server; the meta is empty when the server sent none.
   */
  void onPlayerDiscovered(UUID uniqueId, JsonObject meta);

  void onUpdateMeta(UUID uniqueId, JsonObject meta);

  void onPlayerDisappeared(UUID uniqueId);

  /**
   * The chunk as the sender sent it.
   */
  void onAudioReceived(UUID uniqueId, byte[] data);

  void onWarn(String reason);

  void onChannelShow(UUID channelId, ChannelProperties properties);

  void onChannelUpdate(UUID channelId, ChannelProperties properties);

  void onChannelHide(UUID channelId);

  void onChannelReset();

  void onUserShow(UUID userId, UUID channelId, UserProperties properties);

  void onUserSwitchChannel(UUID userId, UUID prevChannelId, UUID newChannelId,
      UserProperties properties);

  /**
   * The properties hold only the keys that changed.
   */
  void onChannelUserUpdateProperties(UUID userId, UserProperties properties);

  void onUserHide(UUID userId, UUID prevChannelId);

  void onChannelAlert(String messageId, List<String> arguments);
}
