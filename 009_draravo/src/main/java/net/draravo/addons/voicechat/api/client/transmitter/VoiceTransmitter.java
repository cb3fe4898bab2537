/*
 * Outgoing message contract for the voice connection, with one method per request the client can
 * send. It covers network switches, visible players, audio chunks, moderation actions, player
 * notes, channel management and user properties.
 */
package net.draravo.addons.voicechat.api.client.transmitter;

import java.util.UUID;

import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.api.client.network.server.ServerAddress;
import net.draravo.voice.protocol.util.properties.ChannelProperties;
import net.draravo.voice.protocol.util.properties.UserProperties;

public interface VoiceTransmitter {

    void sendNetworkSwitch(ServerAddress address);

    /**
     * Takes all player UUIDs as one array in a single call rather than one call per player.
     */
    void sendVisiblePlayers(UUID[] uniqueIds);

    void requestMetaUpdate(UUID uniqueId);

    void sendAudioChunk(byte[] audioChunk);

    long mutePlayer(UUID uniqueId, String reason, long duration);

    void unmutePlayer(UUID uniqueId);

    void reportPlayer(UUID uniqueId, MuteTemplate template);

    void warnPlayer(UUID uniqueId, String reason);

    void addPlayerNote(UUID targetUniqueId, String message);

    /**
     * Notes are addressed by an int index under a target player UUID, and removePlayerNote takes
     * the same pair of values.
     */
    void updatePlayerNote(UUID targetUniqueId, int index, String message);

    void removePlayerNote(UUID targetUniqueId, int index);

    void sendSubscribeChannels();

    void sendRequestChannelReset(boolean force, String reason);

    void sendCreateChannel(ChannelProperties properties);

    void sendUpdateChannel(UUID channelId, ChannelProperties properties);

    void sendDeleteChannel(UUID channelId);

    void sendMovePlayerToChannel(UUID targetUniqueId, UUID channelId);

    /**
     * Same move request as the two-argument overload, with an added password string.
     */
    void sendMovePlayerToChannel(UUID targetUniqueId, UUID channelId, String password);

    void sendUpdateProperties(UserProperties properties);

}
