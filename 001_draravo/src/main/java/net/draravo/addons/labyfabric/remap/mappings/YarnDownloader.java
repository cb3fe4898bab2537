package net.draravo.addons.labyfabric.remap.mappings;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Fetches the newest yarn build of a game version (intermediary to named, tiny v2) once and keeps
 * it in the cache directory. The build list comes from the meta service.
 */
public class YarnDownloader {

  private static final String META_BASE = System.getProperty("net.draravo.fabric.meta-url",
      "https://meta.fabricmc.net/v2/versions");

  private final HttpClient httpClient;
  private final Path cacheDirectory;

  public YarnDownloader(HttpClient httpClient, Path cacheDirectory) {
    this.httpClient = httpClient;
    this.cacheDirectory = cacheDirectory;
  }

  public Path download(String version) throws IOException {
    Path target = this.cacheDirectory.resolve("yarn-" + version + ".tiny");
    if (Files.exists(target)) {
      return target;
    }
    byte[] list = MappingFiles.get(this.httpClient, META_BASE + "/yarn/" + version);
    JsonArray builds = JsonParser.parseString(new String(list, StandardCharsets.UTF_8))
        .getAsJsonArray();
    // The meta service lists the newest build first.
    if (builds.isEmpty()) {
      throw new IOException("No yarn build for " + version);
    }
    String build = builds.get(0).getAsJsonObject().get("version").getAsString();
    String url = MappingFiles.MAVEN_BASE + "net/fabricmc/yarn/" + build + "/yarn-" + build + "-v2.jar";
    return MappingFiles.extractTiny(MappingFiles.get(this.httpClient, url), target);
  }
}
