package net.draravo.addons.labyfabric.remap.mappings;

import java.io.IOException;
import java.net.http.HttpClient;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Fetches the intermediary mappings (official to intermediary, tiny v2) of a game version once and
 * keeps them in the cache directory.
 */
public class IntermediaryDownloader {

  private final HttpClient httpClient;
  private final Path cacheDirectory;

  public IntermediaryDownloader(HttpClient httpClient, Path cacheDirectory) {
    this.httpClient = httpClient;
    this.cacheDirectory = cacheDirectory;
  }

  public Path download(String version) throws IOException {
    Path target = this.cacheDirectory.resolve("intermediary-" + version + ".tiny");
    if (Files.exists(target)) {
      return target;
    }
    String url = MappingFiles.MAVEN_BASE + "net/fabricmc/intermediary/" + version
        + "/intermediary-" + version + "-v2.jar";
    return MappingFiles.extractTiny(MappingFiles.get(this.httpClient, url), target);
  }
}
