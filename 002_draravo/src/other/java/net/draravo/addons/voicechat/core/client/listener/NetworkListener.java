/*
 * Keeps the voice connection in step with the game's server connection. On login it reports the
 * server address if the voice connection is already authenticated, and it opens a connection if
 * there is none. On a server switch it reports the new address and clears active audio streams.
 * After a disconnect it only clears the streams.
 */
package net.draravo.addons.voicechat.core.client.listener;

import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.api.client.network.server.ServerData;
import net.draravo.api.event.Phase;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.network.server.NetworkDisconnectEvent;
import net.draravo.api.event.client.network.server.NetworkLoginEvent;
import net.draravo.api.event.client.network.server.NetworkSwitchEvent;

import org.jetbrains.annotations.NotNull;

public class NetworkListener {

  private final VoiceConnector connector;
  private final DeviceController deviceController;
  private final AudioStreamRegistry audioStreamRegistry;

  public NetworkListener(
      VoiceConnector connector,
      DeviceController deviceController,
      AudioStreamRegistry audioStreamRegistry
  ) {
    this.connector = connector;
    this.deviceController = deviceController;
    this.audioStreamRegistry = audioStreamRegistry;
  }

  @Subscribe
  public void onNetworkLogin(NetworkLoginEvent event) {
    ServerData serverData = event.serverData();
    if (serverData == null) {
      return;
    }

    // A connected but unauthenticated connector sends nothing here.
    if (this.connector.isConnected() && serverData.address() != null) {
      if (this.connector.isAuthenticated()) {
        this.connector.transmitter().sendNetworkSwitch(serverData.address());
      }
    }

    // The connect attempt runs even when the server address is null.
    if (!this.connector.isConnected()) {
      this.connector.connect();
    }
  }

  @Subscribe
  public void onNetworkSwitch(@NotNull NetworkSwitchEvent event) {
    ServerData serverData = event.getNewServerData();
    if (serverData == null) {
      return;
    }

    if (this.connector.isConnected() && serverData.address() != null) {
      if (this.connector.isAuthenticated()) {
        this.connector.transmitter().sendNetworkSwitch(serverData.address());
        // Streams are cleared only when the switch was reported, so an unauthenticated connector
        // keeps the old streams until a disconnect.
        this.audioStreamRegistry.clear();
      }
    }
  }

  @Subscribe
  public void onNetworkDisconnect(NetworkDisconnectEvent event) {
    // Only the POST phase acts, so streams are dropped once the disconnect has happened.
    if (event.phase() != Phase.POST) {
      return;
    }

    this.audioStreamRegistry.clear();
  }

}
