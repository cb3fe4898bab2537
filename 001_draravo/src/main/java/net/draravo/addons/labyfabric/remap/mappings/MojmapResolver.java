/*
 * Fetches and caches the official client mappings of a version in three HTTP steps. The version
 * manifest gives the URL of the version's JSON, that JSON's downloads.client_mappings.url gives
 * the mappings text, and the text is written to client-<version>.txt. An existing file is returned
 * without any request.
 */
package net.draravo.addons.labyfabric.remap.mappings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Fetches the game's official client mappings (ProGuard format, named to official) of a version
 * once, through the version manifest and the version's own JSON.
 */
public class MojmapResolver {

  /**
   * A system property can replace this URL; it is read once, when the class is initialised.
   */
  private static final String VERSION_MANIFEST = System.getProperty(
      "net.draravo.fabric.version-manifest-url",
      "https://piston-meta.mojang.com/mc/game/version_manifest_v2.json");

  private final HttpClient httpClient;
  private final Path cacheDirectory;

  public MojmapResolver(HttpClient httpClient, Path cacheDirectory) {
    this.httpClient = httpClient;
    this.cacheDirectory = cacheDirectory;
  }

  public Path download(String version) throws IOException {
    Path target = this.cacheDirectory.resolve("client-" + version + ".txt");
    if (Files.exists(target)) {
      return target;
    }
    String versionUrl = null;
    // The loop does not stop at a match, so if an id appears twice, the last entry's URL is used.
    for (var entry : this.json(VERSION_MANIFEST).getAsJsonArray("versions")) {
      if (entry.getAsJsonObject().get("id").getAsString().equals(version)) {
        versionUrl = entry.getAsJsonObject().get("url").getAsString();
      }
    }
    // An unknown version fails here, before the second request is made.
    if (versionUrl == null) {
      throw new IOException("Version " + version + " is not in the version manifest");
    }
    JsonObject downloads = this.json(versionUrl).getAsJsonObject("downloads");
    // A version JSON without downloads or client_mappings fails with an IOException rather than a
    // null pointer.
    if (downloads == null || !downloads.has("client_mappings")) {
      throw new IOException("Version " + version + " has no client mappings");
    }
    String mappingsUrl = downloads.getAsJsonObject("client_mappings").get("url").getAsString();
    // Going through MappingFiles.write leaves the target either absent or complete, which is what
    // the Files.exists check above relies on.
    return MappingFiles.write(MappingFiles.get(this.httpClient, mappingsUrl), target);
  }

  /**
   * Decodes the body as UTF-8; a body that is not a JSON object makes getAsJsonObject throw
   * IllegalStateException.
   */
  private JsonObject json(String url) throws IOException {
    return JsonParser.parseString(new String(MappingFiles.get(this.httpClient, url),
        StandardCharsets.UTF_8)).getAsJsonObject();
  }
}
