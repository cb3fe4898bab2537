/*
 * Fetches version listings from the Fabric Meta HTTP API and turns the JSON into the model records
 * with Gson. Each public method appends an endpoint path to BASE_URL and runs any caller-supplied
 * path segment through encode. It then hands the URL to a get overload, which calls fetchJson for
 * the body and Gson for the conversion. Every call blocks the calling thread, and an I/O failure,
 * interruption or non-200 status surfaces as an unchecked exception.
 */
package net.draravo.addons.labyfabric.meta;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.draravo.addons.labyfabric.meta.model.GameVersion;
import net.draravo.addons.labyfabric.meta.model.LoaderInfo;
import net.draravo.addons.labyfabric.meta.model.MavenBuildGameVersion;
import net.draravo.addons.labyfabric.meta.model.MavenBuildVersion;
import net.draravo.addons.labyfabric.meta.model.MavenUrlVersion;
import net.draravo.addons.labyfabric.meta.model.MavenVersion;
import net.draravo.addons.labyfabric.meta.model.VersionDatabase;

import org.jetbrains.annotations.Nullable;

/**
 * Thin wrapper around {@code meta.fabricmc.net/v2}.
 * All methods are blocking.
 */
public class FabricMetaClient {

  /**
   * Read once at class load from the net.draravo.fabric.meta-url system property. Endpoint paths
   * are appended with a leading slash, so an override ending in a slash yields a double slash.
   */
  private static final String BASE_URL = System.getProperty("net.draravo.fabric.meta-url",
      "https://meta.fabricmc.net/v2/versions");

  /**
   * Gson needs reified generic types to build typed lists. Each empty anonymous TypeToken subclass
   * captures a type argument that erasure would otherwise drop.
   */
  private static final Type GAME_VERSION_LIST = new TypeToken<List<GameVersion>>() {
  }.getType();
  private static final Type MAVEN_VERSION_LIST = new TypeToken<List<MavenVersion>>() {
  }.getType();
  private static final Type MAVEN_BUILD_VERSION_LIST = new TypeToken<List<MavenBuildVersion>>() {
  }.getType();
  private static final Type MAVEN_BUILD_GAME_VERSION_LIST = new TypeToken<List<MavenBuildGameVersion>>() {
  }.getType();
  private static final Type MAVEN_URL_VERSION_LIST = new TypeToken<List<MavenUrlVersion>>() {
  }.getType();
  private static final Type LOADER_INFO_LIST = new TypeToken<List<LoaderInfo>>() {
  }.getType();

  private final HttpClient httpClient;
  private final Gson gson;

  public FabricMetaClient() {
    this.httpClient = HttpClient.newHttpClient();
    this.gson = new Gson();
  }

  // --- Aggregate ---

  public VersionDatabase allVersions() {
    return this.get(BASE_URL, VersionDatabase.class);
  }

  // --- Game versions ---

  public List<GameVersion> gameVersions() {
    return this.get(BASE_URL + "/game", GAME_VERSION_LIST);
  }

  public List<GameVersion> gameVersionsWithYarn() {
    return this.get(BASE_URL + "/game/yarn", GAME_VERSION_LIST);
  }

  public List<GameVersion> gameVersionsWithIntermediary() {
    return this.get(BASE_URL + "/game/intermediary", GAME_VERSION_LIST);
  }

  // --- Mappings ---

  public List<MavenBuildGameVersion> yarnVersions() {
    return this.get(BASE_URL + "/yarn", MAVEN_BUILD_GAME_VERSION_LIST);
  }

  public List<MavenBuildGameVersion> yarnVersions(String gameVersion) {
    // The game version becomes one percent-encoded path segment. For example, 1.20 Pre-release 1
    // is sent as 1.20%20Pre-release%201.
    return this.get(BASE_URL + "/yarn/" + this.encode(gameVersion), MAVEN_BUILD_GAME_VERSION_LIST);
  }

  public List<MavenVersion> intermediaryVersions() {
    return this.get(BASE_URL + "/intermediary", MAVEN_VERSION_LIST);
  }

  public List<MavenVersion> intermediaryVersions(String gameVersion) {
    return this.get(BASE_URL + "/intermediary/" + this.encode(gameVersion), MAVEN_VERSION_LIST);
  }

  // --- Loaders ---

  public List<MavenBuildVersion> loaderVersions() {
    return this.get(BASE_URL + "/loader", MAVEN_BUILD_VERSION_LIST);
  }

  public List<LoaderInfo> loaderVersionsForGame(String gameVersion) {
    return this.get(BASE_URL + "/loader/" + this.encode(gameVersion), LOADER_INFO_LIST);
  }

  /**
   * Yields null when the body is empty or is the JSON literal null, since Gson returns null for
   * both; an error status throws instead.
   */
  public @Nullable LoaderInfo loaderVersion(String gameVersion, String loaderVersion) {
    return this.get(
      BASE_URL + "/loader/" + this.encode(gameVersion) + "/" + this.encode(loaderVersion),
      LoaderInfo.class);
  }

  // --- Installers ---

  public List<MavenUrlVersion> installerVersions() {
    return this.get(BASE_URL + "/installer", MAVEN_URL_VERSION_LIST);
  }

  // --- Internals ---

  private <T> T get(String url, Type type) {
    String body = this.fetchJson(url);
    return this.gson.fromJson(body, type);
  }

  private <T> T get(String url, Class<T> clazz) {
    String body = this.fetchJson(url);
    return this.gson.fromJson(body, clazz);
  }

  private String fetchJson(String url) {
    HttpRequest request = HttpRequest.newBuilder()
      .uri(URI.create(url))
      .GET()
      .build();

    HttpResponse<String> response;
    try {
      // Blocks until the whole body is read into a String, decoded with the Content-Type charset,
      // or UTF-8 when none is given.
      response = this.httpClient.send(request, HttpResponse.BodyHandlers.ofString());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (InterruptedException e) {
      // Restores the interrupt flag before rethrowing, so code further up still sees the
      // interruption.
      Thread.currentThread().interrupt();
      throw new RuntimeException(e);
    }

    // Only exactly 200 is accepted. Other 2xx codes and redirects, which a client from
    // newHttpClient does not follow, throw with the status in the message.
    if (response.statusCode() != 200) {
      throw new UncheckedIOException(
        new IOException("Fabric Meta API returned HTTP " + response.statusCode() + " for " + url));
    }

    return response.body();
  }

  private String encode(String value) {
    // Form encoding turns a space into '+', which a URL path would keep as a literal plus, so %20
    // is swapped in. A literal plus in the input is already %2B and a slash becomes %2F, so the
    // value stays a single segment.
    return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
  }
}
