/*
 * Resolves twitch.tv channel URLs to a single HLS variant URL in two blocking HTTP steps. A
 * GraphQL POST gets a playback access token for the live channel, then the usher endpoint returns
 * an m3u8 master playlist signed with that token. The playlist is parsed into TwitchStreamLink
 * entries, and getBestLink picks one of them for the requested resolution. DefaultStreamResolvers
 * runs resolve inside supplyAsync, so these calls stay off the caller's thread.
 */
package net.draravo.addons.worldcup.stream.resolver.twitch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.draravo.addons.worldcup.WorldCupAddon;
import net.draravo.addons.worldcup.stream.VideoStreamResolution;
import net.draravo.addons.worldcup.stream.resolver.ResolvedStream;
import net.draravo.addons.worldcup.stream.resolver.StreamResolver;
import net.draravo.api.util.logging.Logging;

import org.intellij.lang.annotations.Language;

public class TwitchStreamResolver implements StreamResolver {

  private static final Gson GSON = new GsonBuilder().create();
  @Language("graphql")
  private static final String PLAYBACK_ACCESS_TOKEN_QUERY = """
          query PlaybackAccessToken_Template($login: String!, $isLive: Boolean!, $vodID: ID!, $isVod: Boolean!, $playerType: String!) {
            streamPlaybackAccessToken(channelName: $login, params: {
              platform: "web",
              playerBackend: "mediaplayer",
              playerType: $playerType
            })
            @include(if: $isLive) {
              value
              signature
              authorization { isForbidden forbiddenReasonCode }   __typename
            }
            videoPlaybackAccessToken(id: $vodID, params: {
              platform: "web",
              playerBackend: "mediaplayer",
              playerType: $playerType
            })
            @include(if: $isVod) {
              value
              signature
              __typename
            }
          }
      """;

  /**
   * Sent both as the Client-id header of the GraphQL request and as the client_id parameter of the
   * playlist request.
   */
  private static final String CLIENT_ID = "YOUR_TWITCH_CLIENT_ID";
  private static final Pattern TWITCH_URL =
      Pattern.compile("^https://(www\\.)?twitch\\.tv/(\\S+)$");

  private final Logging logger;

  /**
   * Reads the addon singleton here, so the addon instance must exist before DefaultStreamResolvers
   * is built.
   */
  public TwitchStreamResolver() {
    this.logger = WorldCupAddon.instance().logger();
  }

  @Override
  public boolean canResolve(String url) {
    // matches() needs the whole string to fit the pattern, so http URLs or text with trailing
    // spaces are rejected.
    return TWITCH_URL.matcher(url).matches();
  }

  @Override
  public ResolvedStream resolve(String url, VideoStreamResolution resolution) throws IOException {
    Matcher matcher = TWITCH_URL.matcher(url);
    // Repeats the canResolve check so that a direct call with a foreign URL returns null instead
    // of throwing.
    if (!matcher.find()) {
      return null;
    }
    String channel = matcher.group(2);

    this.logger.info("Resolving Twitch URL: " + channel + " @ " + resolution);
    List<TwitchStreamLink> streamLinks = this.getStreamLinks(channel);
    // A playlist with no entries gives the same null result as an unsupported URL.
    if (streamLinks.isEmpty()) {
      return null;
    }

    this.logger.info("Found the following streams for Twitch @" + channel);
    for (TwitchStreamLink link : streamLinks) {
      this.logger.info(
          " - " + link.getResolutionWidth() + "x" + link.getResolutionHeight() + " / "
              + link.getQuality());
    }

    // An empty choice, such as HD when only one video variant exists, also ends in null.
    Optional<TwitchStreamLink> best = this.getBestLink(streamLinks, resolution);
    best.ifPresent(link -> this.logger.info(
        "Chose " + link.getQuality() + " as the source for " + channel + " @ " + resolution));
    return best
        .map(TwitchStreamLink::getUrl)
        .map(ResolvedStream::single)
        .orElse(null);
  }

  /**
   * With variants 1920x1080, 1280x720 and 852x480: FHD picks 1920x1080; HD drops the largest and
   * picks 1280x720, but two 1920x1080 variants would make HD pick the second one; SD picks the
   * height closest to 510, so 480 (distance 30) beats 720 (distance 210).
   */
  private Optional<TwitchStreamLink> getBestLink(
      List<TwitchStreamLink> streamLinks,
      VideoStreamResolution res
  ) {
    Stream<TwitchStreamLink> stream = streamLinks.stream();
    // A switch expression on the enum has to cover every constant, so a new VideoStreamResolution
    // value will not compile until it gets a case here.
    return switch (res) {
      case FHD ->
          stream.filter(TwitchStreamLink::hasVideo)
              .max(Comparator.comparingInt(TwitchStreamLink::getPixels));
      case HD -> stream.filter(TwitchStreamLink::hasVideo)
          .sorted(Collections.reverseOrder(Comparator.comparingInt(TwitchStreamLink::getPixels)))
          .skip(1)
          .findFirst();
      case SD -> stream.filter(TwitchStreamLink::hasVideo)
          .min(Comparator.comparingInt(value -> Math.abs(value.getResolutionHeight() - 510)));
      // Prefers an entry without video; the fallback opens a new stream from the list because
      // findFirst has already consumed the first one.
      case AUDIO_ONLY -> stream.filter(Predicate.not(TwitchStreamLink::hasVideo))
          .findFirst()
          .or(() -> streamLinks.stream()
              .min(Comparator.comparingInt(TwitchStreamLink::getPixels)));
    };
  }

  /**
   * Sends the token query and passes the JSON reply to parseStreamResult, which makes the second
   * request for the playlist.
   */
  private List<TwitchStreamLink> getStreamLinks(String channel) throws IOException {
    JsonObject data = this.createPostBody(channel);

    // The endpoint can be overridden with the worldcup.twitch.gql.url system property.
    HttpURLConnection con = (HttpURLConnection) new URL(
        System.getProperty("worldcup.twitch.gql.url", "https://gql.twitch.tv/gql")).openConnection();
    con.setRequestMethod("POST");
    con.setRequestProperty("Client-id", CLIENT_ID);
    con.setRequestProperty("Content-Type", "application/json");
    // This must be set before getOutputStream, or HttpURLConnection throws a ProtocolException.
    con.setDoOutput(true);

    try (OutputStream outputStream = con.getOutputStream()) {
      outputStream.write(data.toString().getBytes(StandardCharsets.UTF_8));
    }

    try (Reader reader = new InputStreamReader(
        con.getInputStream(), StandardCharsets.UTF_8)) {
      // getInputStream throws an IOException when the response has an HTTP error status, and that
      // exception leaves resolve.
      return this.parseStreamResult(channel, GSON.fromJson(reader, JsonElement.class));
    }
  }

  /**
   * Fills the usher URL with the channel, the client id and the token's value and signature;
   * allow_audio_only asks for the audio entry that AUDIO_ONLY prefers.
   */
  private String getPlaylist(String channel, JsonObject accessToken) throws IOException {
    HttpURLConnection con = (HttpURLConnection) new URL(
        String.format(
            System.getProperty("worldcup.twitch.usher.url", "https://usher.ttvnw.net")
                + "/api/channel/hls/%s.m3u8" +
                "?client_id=%s" +
                "&token=%s" +
                "&sig=%s" +
                "&allow_source=true" +
                "&allow_audio_only=true",
            channel,
            CLIENT_ID,
            accessToken.get("value").getAsString(),
            accessToken.get("signature").getAsString()
        )).openConnection();

    try (InputStream inputStream = con.getInputStream()) {
      return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private List<TwitchStreamLink> parseStreamResult(String channel, JsonElement json)
      throws IOException {
    // If data or the token object is missing, this chain or getPlaylist fails with a runtime
    // exception instead of an IOException.
    JsonObject accessToken = json.getAsJsonObject()
        .getAsJsonObject("data")
        .getAsJsonObject("streamPlaybackAccessToken");

    String playlist = this.getPlaylist(channel, accessToken);
    List<TwitchStreamLink> entries = new ArrayList<>();
    String[] lines = playlist.split("\n");
    // Each stream spans three playlist lines: media info (NAME), stream info (RESOLUTION), url
    for (int i = 4; i < lines.length; i += 3) {
      // Takes the quoted NAME value and the RESOLUTION value up to the next comma. A stream line
      // without RESOLUTION passes null, which gives a 0x0 audio entry, and a line without NAME="
      // throws ArrayIndexOutOfBoundsException.
      entries.add(TwitchStreamLink.parse(
          lines[i - 2].split("NAME=\"")[1].split("\"")[0],
          lines[i - 1].contains("RESOLUTION") ? lines[i - 1].split("RESOLUTION=")[1].split(",")[0] :
              null,
          lines[i]
      ));
    }
    return entries;
  }

  /**
   * operationName must match the name declared in PLAYBACK_ACCESS_TOKEN_QUERY, and every variable
   * the query marks as required is supplied even when it is not used.
   */
  private JsonObject createPostBody(String channel) {
    JsonObject data = new JsonObject();
    data.addProperty("operationName", "PlaybackAccessToken_Template");
    data.addProperty("query", PLAYBACK_ACCESS_TOKEN_QUERY);
    JsonObject variables = new JsonObject();
    variables.addProperty("isLive", true);
    variables.addProperty("login", channel);
    variables.addProperty("isVod", false);
    variables.addProperty("vodID", "");
    variables.addProperty("playerType", "site");
    data.add("variables", variables);
    return data;
  }
}
