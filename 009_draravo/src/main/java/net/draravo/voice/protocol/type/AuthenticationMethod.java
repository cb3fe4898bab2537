package net.draravo.voice.protocol.type;

/**
 * How the client proves its account to the voice server.
 */
public enum AuthenticationMethod {
  /**
   * The server sends a hash, the client joins the game session with it and answers with its user
   * name; the server checks the join with the session service.
   */
  MOJANG
}
