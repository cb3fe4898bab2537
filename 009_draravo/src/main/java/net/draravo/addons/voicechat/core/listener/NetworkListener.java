/*
 * Reports server changes to the voice backend. Join, switch, sub-server switch and disconnect
 * events all go through updateServer. That method sends the new address over an authenticated
 * connection, rewrites the server address of a channel this client owns, and starts a connection
 * when none exists. Services are fetched once from the reference storage in the constructor.
 */
package net.draravo.addons.voicechat.core.listener;

import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.network.server.ServerAddress;
import net.draravo.api.client.network.server.ServerData;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.network.server.ServerDisconnectEvent;
import net.draravo.api.event.client.network.server.ServerJoinEvent;
import net.draravo.api.event.client.network.server.ServerSwitchEvent;
import net.draravo.api.event.client.network.server.SubServerSwitchEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NetworkListener {

  private final DefaultVoiceChatConfiguration configuration;
  private final VoiceConnector connector;
  private final ChannelController channelController;

  public NetworkListener(DefaultReferenceStorage references) {
    // The cast requires the configuration from voiceChat() to be the core
    // DefaultVoiceChatConfiguration; any other implementation throws ClassCastException here.
    this.configuration = (DefaultVoiceChatConfiguration) references.voiceChat().configuration();
    this.connector = references.voiceConnector();
    this.channelController = references.channelController();
  }

  @Subscribe
  public void onServerJoin(ServerJoinEvent event) {
    this.updateServer(event.serverData());
    // Until tutorial 0 is completed, every join shows the hotkey hint with the voice-channels key
    // name in yellow brackets; a key named V gives "[V]".
    if (!this.configuration.hasCompletedTutorial(0)) {
      String keyName = this.configuration.voiceChannelsKey().get().getName();
      Laby.labyAPI().minecraft().chatExecutor().displayClientMessage(Component.translatable(
          "voicechat.tutorial.hotkey",
          NamedTextColor.GRAY
        )
        .argument(Component.text("[" + keyName + "]", NamedTextColor.YELLOW))
      );
    }
  }

  @Subscribe
  public void onServerSwitch(ServerSwitchEvent event) {
    this.updateServer(event.newServerData());
  }

  @Subscribe
  public void onSubServerSwitch(@NotNull SubServerSwitchEvent event) {
    this.updateServer(event.serverData());
  }

  @Subscribe
  public void onServerDisconnect(ServerDisconnectEvent event) {
    this.updateServer(null);
  }

  private void updateServer(@Nullable ServerData serverData) {
    if (this.connector.isConnected() && this.connector.isAuthenticated()) {
      // On disconnect there is no server data, so a placeholder address with an empty host and
      // port 25565 is sent instead of null.
      this.connector.transmitter().sendNetworkSwitch(
        serverData == null ? new ServerAddress("", 25565) : serverData.address()
      );

      Channel channel = this.channelController.getCurrentChannel();
      // Only a channel this client owns is rewritten. Its server address becomes the new address
      // string, or null after a disconnect, and the full property set is then sent to the backend.
      if (channel != null && channel.isClientOwner()) {
        channel.properties().setServerAddress(
          serverData == null ? null : serverData.address().toString());
        this.connector.transmitter().sendUpdateChannel(channel.getId(), channel.properties());
      }
    }
    // Checked after the send block, so a disconnected client tries to connect on every server
    // event, including a disconnect. A client that is connected but not authenticated neither
    // sends nor reconnects.
    if (!this.connector.isConnected()) {
      this.connector.connect();
    }
  }
}
