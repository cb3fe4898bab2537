package net.draravo.addons.voicechat.core.client;

import java.net.InetSocketAddress;

import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.VoiceChatClientListener;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.core.client.transmitter.DefaultVoiceTransmitter;
import net.draravo.api.Laby;
import net.draravo.api.client.session.Session;
import net.draravo.api.models.Implements;
import net.draravo.api.models.OperatingSystem;
import net.draravo.voice.client.VoiceClient;
import net.draravo.voice.client.auth.AuthenticationResponse;
import net.draravo.voice.protocol.type.AuthenticationMethod;

/**
 * One VoiceClient per connector, with the listener receiving all of its callbacks. Authentication
 * state comes from that listener, not from the client.
 */
@Singleton
@Implements(VoiceConnector.class)
public class DefaultVoiceConnector implements VoiceConnector {

  private final VoiceChat voiceChat;
  private final VoiceClient voiceClient;
  private final VoiceTransmitter transmitter;
  private final VoiceChatClientListener listener;

  private Session session;

  public DefaultVoiceConnector(VoiceChat voiceChat, VoiceChatClientListener listener) {
    this.voiceChat = voiceChat;
    this.listener = listener;

    this.voiceClient = new VoiceClient();
    this.voiceClient.setListener(listener);

    this.transmitter = new DefaultVoiceTransmitter(voiceChat, this.voiceClient);
  }

  /**
   * Get the transmitter of this connection.
   *
   * @return {@link VoiceTransmitter} - The transmitter of this connection
   */
  @Override
  public VoiceTransmitter transmitter() {
    return this.transmitter;
  }

  @Override
  public void switchSession(Session session) {
    this.session = session;

    // Each session switch replaces the authenticator, which captures the new session. If joining
    // fails, the error is printed and null is returned in place of a response.
    this.voiceClient.setAuthenticator(AuthenticationMethod.MOJANG, hash -> {
      try {
        // get() blocks until the join request has finished.
        Laby.labyAPI().minecraft().authenticator().joinServer(session, hash).get();
        return AuthenticationResponse.createMojang(session.getUsername());
      } catch (Exception exception) {
        if (exception instanceof InterruptedException) {
          Thread.currentThread().interrupt();
        }
        exception.printStackTrace();
        return null;
      }
    });

    // Disconnect so that the next connection uses the new session
    if (this.isConnected()) {
      this.disconnect();
    }
  }

  /**
   * Connect to the voice chat server with the 'Mojang' method and the correct {@link Session}.
   */
  @Override
  public void connect() {

    if (this.session == null) {
      // We cant connect if the user isn't logged in
      return;
    }

    if (!this.session.isPremium()) {
      // Don't try connecting if the user isn't premium
      return;
    }

    try {
      VoiceChatConfiguration configuration = this.voiceChat.configuration();
      boolean useBackup = configuration.useBackupServer().get();
      boolean useTest = configuration.useTestServer().get();

      boolean isLinux = OperatingSystem.getPlatform() == OperatingSystem.LINUX;

      if (isLinux) {
        // Linux always uses the backup server
        useBackup = true;
      }

      // The test server always uses the voice host on port 8067, even when backup is set.
      // Otherwise backup picks the voice2 host on 8066. For example, Linux with test enabled gives
      // voice.chat-server.example:8067.
      String host = !useTest && useBackup ? "voice2.chat-server.example" : "voice.chat-server.example";
      int port = useTest ? 8067 : 8066;

      InetSocketAddress address = new InetSocketAddress(host, port);

      // Any failure while connecting is caught below and only printed, so connect() never throws.
      this.voiceClient.connect(address, AuthenticationMethod.MOJANG);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Stops the voice client and disconnects from the voice server.
   */
  @Override
  public void disconnect() {
    // Stops the voice client entirely. A later connect() starts it again with the current session.
    this.voiceClient.stop();
  }

  /**
   * Indicates the connection state to the voice server.
   *
   * @return If the player is currently connected to the voice server
   */
  @Override
  public boolean isConnected() {
    return this.voiceClient.isConnected();
  }

  /**
   * Indicates whether the player has been authenticated to the voice server.
   *
   * @return If the player has been authenticated
   */
  @Override
  public boolean isAuthenticated() {
    return this.listener.isAuthenticated();
  }

  /**
   * Get the current session.
   */
  @Override
  public Session session() {
    return this.session;
  }

  /**
   * Indicates whether the player is an administrator of the voice server.
   *
   * @return whether the player is an administrator
   */
  @Override
  public boolean isAdmin() {
    return this.voiceClient.isAdmin();
  }
}
