package net.draravo.voice.protocol.type;

/**
 * The phase of a connection. A packet is only sent and accepted in the phase it belongs to.
 */
public enum ConnectionState {
  /** Before the server asked for the account. */
  HANDSHAKE,
  /** The account is being checked. */
  LOGIN,
  /** Authenticated: voice, meta and channels. */
  CONNECTED
}
