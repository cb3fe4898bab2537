package net.draravo.addons.voicechat.api.client;

import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.api.client.session.Session;

/**
 * Entry point for the backend voice connection: connect or disconnect, switch the session, and
 * reach the active transmitter that sends outgoing messages.
 */
public interface VoiceConnector {

  /**
   * @return the current active transmitter
   */
  VoiceTransmitter transmitter();

  /**
   * @param session The session to switch to
   */
  void switchSession(Session session);

  /**
   * Tries to connect to the backend server.
   */
  void connect();

  /**
   * Disconnects from the backend server.
   */
  void disconnect();

  /**
   * @return true when the backend server is connected.
   */
  boolean isConnected();

  /**
   * @return true when the server has authenticated the user.
   */
  boolean isAuthenticated();

  /**
   * @return the client's active session
   */
  Session session();

  /**
   * @return whether the client is an admin or not
   */
  boolean isAdmin();
}
