package net.draravo.voice.protocol.type;

/**
 * Why a connection ended.
 */
public enum DisconnectType {
  /** The client closed it. */
  CLIENT,
  /** The server closed it and said why. */
  SERVER,
  /** The account could not be proven. */
  AUTHENTICATION,
  /** The socket failed or was closed without a word. */
  CONNECTION_LOST
}
