/*
 * Fetches the Fabric loader version list through the meta client, mirrors it into versions.json
 * under a "loader" subdirectory of the base directory, and keeps it in memory until
 * invalidateCache clears it. If the remote fetch throws, the on-disk copy is used instead, and the
 * error is rethrown only when that copy is missing or empty. download fetches the loader jar from
 * a Maven base URL that a system property can override. It streams the jar into a .tmp file in the
 * same directory and then moves it to its final name, so an existing final file is taken as
 * already complete. Outcomes come back as DownloadResult values rather than exceptions.
 */
package net.draravo.addons.labyfabric.loader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Optional;
import java.util.function.LongConsumer;

import net.draravo.addons.labyfabric.meta.FabricMetaClient;
import net.draravo.addons.labyfabric.meta.model.MavenBuildVersion;
import net.draravo.api.util.logging.Logging;

public class FabricLoaderService {

  private static final Logging LOGGER = Logging.create(FabricLoaderService.class);
  /**
   * Read once when the class loads. downloadUrl appends the repository path directly, so an
   * overriding value must end with a slash.
   */
  private static final String MAVEN_BASE = System.getProperty("net.draravo.fabric.maven-url",
      "https://maven.fabricmc.net/");

  /**
   * Gson needs the full generic type to rebuild MavenBuildVersion elements; with a raw List it
   * would produce plain maps instead.
   */
  private static final Type VERSION_LIST =
      new TypeToken<List<MavenBuildVersion>>() {
      }.getType();

  private final FabricMetaClient metaClient;
  private final HttpClient httpClient;
  private final Gson gson;
  private final Path storageDirectory;
  private final Path versionCacheFile;
  /**
   * Volatile so a list stored by one thread is seen by others. There is no lock, so simultaneous
   * first calls may each fetch, and the last one stored wins.
   */
  private volatile List<MavenBuildVersion> cachedVersions;

  public FabricLoaderService(FabricMetaClient metaClient, Path baseDir) {
    this.metaClient = metaClient;
    this.httpClient = HttpClient.newHttpClient();
    this.gson = new Gson();
    this.storageDirectory = baseDir.resolve("loader");
    this.versionCacheFile = this.storageDirectory.resolve("versions.json");
  }

  /**
   * Only RuntimeException is caught, so the fallback covers unchecked failures from the meta
   * client. A successful fetch always refreshes the disk copy.
   */
  public List<MavenBuildVersion> availableVersions() {
    if (this.cachedVersions != null) {
      return this.cachedVersions;
    }

    List<MavenBuildVersion> versions;
    try {
      versions = this.metaClient.loaderVersions();
      // A failed disk write is only logged inside writeVersionCache, so it never turns a good
      // fetch into an error.
      this.writeVersionCache(versions);
    } catch (RuntimeException exception) {
      versions = this.readVersionCache();
      if (versions == null || versions.isEmpty()) {
        // Rethrows the original remote error, not a cache error, when there is nothing usable to
        // fall back on.
        throw exception;
      }
      LOGGER.warn("Could not fetch fabric loader versions, falling back to cached list", exception);
    }

    this.cachedVersions = versions;
    return versions;
  }

  private void writeVersionCache(List<MavenBuildVersion> versions) {
    try {
      Files.createDirectories(this.storageDirectory);
      Files.writeString(this.versionCacheFile, this.gson.toJson(versions));
    } catch (IOException exception) {
      LOGGER.debug("Could not write loader version cache", exception);
    }
  }

  private List<MavenBuildVersion> readVersionCache() {
    if (!Files.exists(this.versionCacheFile)) {
      return null;
    }
    try {
      // Any failure, including malformed JSON, yields null, which availableVersions treats like a
      // missing file.
      return this.gson.fromJson(Files.readString(this.versionCacheFile), VERSION_LIST);
    } catch (Exception exception) {
      LOGGER.debug("Could not read loader version cache", exception);
      return null;
    }
  }

  /**
   * Drops the in-memory version list so the next {@link #availableVersions()} call re-fetches from remote,
   * but keeps the on-disk cache for offline fallback.
   */
  public void invalidateCache() {
    this.cachedVersions = null;
  }

  /**
   * Depends on the order the meta client returns: the first entry flagged stable wins, and the
   * result is empty when none is stable or the list is empty.
   */
  public Optional<MavenBuildVersion> latestStableVersion() {
    for (MavenBuildVersion version : this.availableVersions()) {
      if (version.stable()) {
        return Optional.of(version);
      }
    }
    return Optional.empty();
  }

  public DownloadResult download(MavenBuildVersion version, LongConsumer progressCallback) {
    // For version "0.16.0" this is loader/fabric-loader-0.16.0.jar. The file only ever appears
    // through the final move below, so its presence means an earlier download completed.
    Path targetFile = this.storageDirectory.resolve("fabric-loader-" + version.version() + ".jar");

    if (Files.exists(targetFile)) {
      return DownloadResult.success(targetFile);
    }

    try {
      Files.createDirectories(this.storageDirectory);
    } catch (IOException exception) {
      return DownloadResult.failure("Failed to create storage directory: " + exception.getMessage());
    }

    HttpRequest request = HttpRequest.newBuilder()
        .uri(URI.create(this.downloadUrl(version)))
        .GET()
        .build();

    HttpResponse<InputStream> response;
    try {
      response = this.httpClient.send(request, HttpResponse.BodyHandlers.ofInputStream());
    } catch (IOException | InterruptedException exception) {
      return DownloadResult.failure("Download failed: " + exception.getMessage());
    }

    // Only 200 counts as success. The unread body is closed first so the response's resources are
    // released.
    if (response.statusCode() != 200) {
      try {
        response.body().close();
      } catch (IOException exception) {
        LOGGER.debug("Could not close response body", exception);
      }
      return DownloadResult.failure("HTTP " + response.statusCode() + " for loader " + version.version());
    }

    Path tempFile = this.storageDirectory.resolve("fabric-loader-" + version.version() + ".jar.tmp");
    try (InputStream inputStream = response.body()) {
      long totalBytesRead = 0L;
      byte[] buffer = new byte[8192];
      int bytesRead;
      try (OutputStream outputStream = Files.newOutputStream(tempFile)) {
        while ((bytesRead = inputStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, bytesRead);
          totalBytesRead += bytesRead;
          // The callback gets the running total, not the chunk size: after two full reads it
          // receives 8192 and then 16384.
          progressCallback.accept(totalBytesRead);
        }
      }
      // REPLACE_EXISTING lets the move succeed if another call finished the same version in the
      // meantime.
      Files.move(tempFile, targetFile, StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException exception) {
      // Deletes the partial temp file so a later attempt starts clean. The final name was never
      // created, so no half-written jar counts as done.
      this.cleanupFile(tempFile);
      return DownloadResult.failure("Download failed: " + exception.getMessage());
    }

    return DownloadResult.success(targetFile);
  }

  public Path storageDirectory() {
    return this.storageDirectory;
  }

  private String downloadUrl(MavenBuildVersion version) {
    return MAVEN_BASE
        + "net/fabricmc/fabric-loader/" + version.version()
        + "/fabric-loader-" + version.version() + ".jar";
  }

  private void cleanupFile(Path file) {
    try {
      Files.deleteIfExists(file);
    } catch (IOException exception) {
      LOGGER.debug("Could not clean up {}", file, exception);
    }
  }
}
