// Stand-in for the host's session server sign-in: accepts every join.
package net.draravo.api.client.session;

import java.util.concurrent.CompletableFuture;

public class Authenticator {

  public CompletableFuture<Boolean> joinServer(Session session, String serverHash) {
    return CompletableFuture.completedFuture(true);
  }
}
