/*
 * Immutable outcome of a loader download: a success carries the saved jar path with a null error,
 * a failure carries a message with a null path, and the two factories keep that pairing.
 */
package net.draravo.addons.labyfabric.loader;

import java.nio.file.Path;

import org.jetbrains.annotations.Nullable;

public record DownloadResult(boolean success, @Nullable Path path, @Nullable String error) {

  public static DownloadResult success(Path path) {
    return new DownloadResult(true, path, null);
  }

  public static DownloadResult failure(String error) {
    return new DownloadResult(false, null, error);
  }

  @Nullable
  public Path path() {
    return this.path;
  }

  @Nullable
  public String error() {
    return this.error;
  }
}
