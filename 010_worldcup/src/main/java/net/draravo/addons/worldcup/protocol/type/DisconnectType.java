package net.draravo.addons.worldcup.protocol.type;

/**
 * Why the connection to the world cup server ended.
 */
public enum DisconnectType {
  /** The connection was closed or broke. */
  CLOSED,
  /** The server ended the connection and gave a reason. */
  KICKED,
  /** The server did not prove the expected public key. */
  HANDSHAKE_FAILED,
  /** The client stopped the connection itself. */
  STOPPED
}
