/*
 * Manages the connection to the voice server through one VoiceClient, which reports back to the
 * VoiceChatClientListener and is wrapped by a DefaultVoiceTransmitter for outgoing traffic.
 * switchSession must run before connect: it stores the session and installs the authenticator that
 * joins with that session. connect returns at once unless a premium session is set, and otherwise
 * connects on a background thread. Authentication state is read from the listener rather than from
 * the client.
 */
package net.draravo.addons.voicechat.core.client;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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

import org.jetbrains.annotations.Nullable;

@Singleton
@Implements(VoiceConnector.class)
public class DefaultVoiceConnector implements VoiceConnector {

  private static final boolean LOCALHOST = false;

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

  @Override
  public VoiceTransmitter transmitter() {
    return this.transmitter;
  }

  @Override
  public void switchSession(Session session) {
    this.session = session;

    // Each authentication request blocks on joinServer with the supplied hash and answers with the
    // session's username. Any failure is printed and answered with null, and the interrupt flag is
    // restored if the wait was interrupted.
    this.voiceClient.setAuthenticator(AuthenticationMethod.MOJANG, (hash) -> {
      try {
        Laby.labyAPI().minecraft().authenticator()
            .joinServer(session, hash).get();

        return AuthenticationResponse.createMojang(session.getUsername());
      } catch (Exception e) {
        if (e instanceof InterruptedException) {
          Thread.currentThread().interrupt();
        }
        e.printStackTrace();
        return null;
      }
    });

    // An open connection was authenticated with the old session, so it is dropped and reopened to
    // authenticate with the new one.
    if (isConnected()) {
      disconnect("Switching session");
      connect();
    }
  }

  @Override
  public void connect() {
    if (this.session == null || !this.session.isPremium()) {
      return;
    }

    // The connect runs on a fresh single thread, and calling shutdown right after lets that task
    // finish before the thread ends.
    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(() -> {
      try {
        InetSocketAddress address;

        VoiceChatConfiguration configuration = this.voiceChat.configuration();
        boolean useBackupServer = configuration.useBackupServer().get();
        boolean useTestServer = configuration.useTestServer().get();
        boolean isLinux = OperatingSystem.getPlatform() == OperatingSystem.LINUX;

        // Linux clients always use the backup server
        if (isLinux) {
          useBackupServer = true;
        }

        // System properties can override the hosts and ports. With the test server on, the main
        // host and the test port are used whatever the backup setting. With it off, backup on (or
        // Linux) picks the backup host and the main port, and both settings off pick the main host
        // and port.
        String ip = System.getProperty("draravo.voicechat.host", "voice.host.example");
        if (!useTestServer && useBackupServer) {
          ip = System.getProperty("draravo.voicechat.backupHost", "voice2.host.example");
        }

        int port = Integer.getInteger("draravo.voicechat.port", 8066);
        if (useTestServer) {
          port = Integer.getInteger("draravo.voicechat.testPort", 8067);
        }

        address = new InetSocketAddress(ip, port);
        this.voiceClient.connect(address, AuthenticationMethod.MOJANG);
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    executor.shutdown();
  }

  @Override
  public void disconnect(String reason) {
    if (this.voiceClient != null) {
      this.voiceClient.stop(reason);
    }
  }

  @Override
  public boolean isConnected() {
    return this.voiceClient.isConnected();
  }

  /**
   * Comes from the listener's flag, which onAuthenticated sets and onDisconnected clears, so it is
   * tracked apart from isConnected.
   */
  @Override
  public boolean isAuthenticated() {
    return this.listener.isAuthenticated();
  }

  @Override
  @Nullable
  public Session getSession() {
    return this.session;
  }

  @Override
  public boolean isStaff() {
    return this.voiceClient.isAdmin();
  }
}
