/*
 * Asynchronously loads a player backend, creates streams, and is then released.
 */
package net.draravo.addons.worldcup.stream;

import java.util.concurrent.CompletableFuture;

public interface VideoStreamFactory {

  CompletableFuture<Boolean> load();

  VideoStream newStream();

  void releaseFactory();
}
