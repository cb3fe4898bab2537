package net.draravo.voice.client.auth;

import net.draravo.voice.protocol.type.AuthenticationMethod;

/**
 * What the client answers to the server's authentication request.
 */
public class AuthenticationResponse {

  private final AuthenticationMethod method;
  private final String username;

  public AuthenticationResponse(AuthenticationMethod method, String username) {
    this.method = method;
    this.username = username;
  }

  /**
   * The client has joined its game session with the server's hash; the server checks that join
   * for this user name.
   */
  public static AuthenticationResponse createMojang(String username) {
    return new AuthenticationResponse(AuthenticationMethod.MOJANG, username);
  }

  public AuthenticationMethod getMethod() {
    return this.method;
  }

  public String getUsername() {
    return this.username;
  }
}
