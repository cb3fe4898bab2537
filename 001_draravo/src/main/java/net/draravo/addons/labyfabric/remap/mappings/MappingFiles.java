/*
 * Shared HTTP and file helpers of the mapping downloaders. get fetches a URL as bytes, extractTiny
 * pulls mappings/mappings.tiny out of a jar held in memory, and write stores bytes at a target
 * path through a sibling temp file. extractTiny ends in write, so either way the target is absent
 * or whole.
 */
package net.draravo.addons.labyfabric.remap.mappings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Download helpers shared by the mapping downloaders.
 */
final class MappingFiles {

  /** The maven repository that serves intermediary and yarn jars; the system property wins. */
  static final String MAVEN_BASE = System.getProperty("net.draravo.fabric.maven-url",
      "https://maven.fabricmc.net/");

  private MappingFiles() {
  }

  static byte[] get(HttpClient httpClient, String url) throws IOException {
    HttpResponse<byte[]> response;
    try {
      response = httpClient.send(HttpRequest.newBuilder(URI.create(url)).GET().build(),
          HttpResponse.BodyHandlers.ofByteArray());
    } catch (InterruptedException exception) {
      // The interrupt flag is set again before wrapping, so callers further up still see the
      // interruption.
      Thread.currentThread().interrupt();
      throw new IOException("Interrupted while fetching " + url, exception);
    }
    // Only 200 counts as success; a redirect ends here as an error unless the caller's HttpClient
    // was built to follow redirects.
    if (response.statusCode() != 200) {
      throw new IOException("HTTP " + response.statusCode() + " for " + url);
    }
    return response.body();
  }

  /**
   * Writes the jar's mappings/mappings.tiny to the target, through a temp file so that an existing
   * target is always complete.
   */
  static Path extractTiny(byte[] jar, Path target) throws IOException {
    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
      // Entries are scanned in order, the first entry named exactly mappings/mappings.tiny wins,
      // and readAllBytes reads only that entry.
      for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
        if (entry.getName().equals("mappings/mappings.tiny")) {
          return write(zip.readAllBytes(), target);
        }
      }
    }
    // Reached when no entry matched, including for bytes that are not a zip at all, because
    // ZipInputStream then finds no entries.
    throw new IOException("No mappings/mappings.tiny in the jar for " + target.getFileName());
  }

  static Path write(byte[] content, Path target) throws IOException {
    Files.createDirectories(target.getParent());
    // For example intermediary-x.tiny gets intermediary-x.tiny.tmp beside it, so the move stays
    // within one directory; a crash before the move leaves only the temp file, which the next
    // write overwrites.
    Path temp = target.resolveSibling(target.getFileName() + ".tmp");
    Files.write(temp, content);
    return Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
  }
}
