/*
 * Resolves Twitch and YouTube page URLs against the local web server and plays the results. Before
 * the add-on starts, system properties point the Twitch GQL and usher endpoints and the YouTube
 * base at that server. Each step puts the answers the resolver will fetch, then checks the chosen
 * URL or the files the player requested. The YouTube cases go through play, which makes the page
 * the running match's channel and waits for playback.
 */
package net.draravo.addons.worldcup;

import static net.draravo.addons.worldcup.WorldCupStart.competition;
import static net.draravo.addons.worldcup.WorldCupStart.match;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.StreamResolution;
import net.draravo.addons.worldcup.stream.VideoStreamResolution;
import net.draravo.addons.worldcup.stream.resolver.DefaultStreamResolvers;
import net.draravo.addons.worldcup.stream.resolver.youtube.stream.YouTubeStreamManifest;
import net.draravo.addons.worldcup.stream.service.DefaultStreamSource;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.stubs.server.StaticWebServer;
import org.junit.jupiter.api.Test;

class ResolverTest {

  @Test
  void twitchAndYouTubePagesResolveToStreamUrls() throws Exception {
    try (StaticWebServer web = new StaticWebServer()) {
      System.setProperty("worldcup.twitch.gql.url", web.url() + "gql");
      // web.url() ends with a slash; these two bases take the URL without it.
      System.setProperty("worldcup.twitch.usher.url", web.url().substring(0, web.url().length() - 1));
      System.setProperty("worldcup.youtube.url", web.url().substring(0, web.url().length() - 1));
      WorldCupAddon addon = WorldCupStart.start(web, "{\"useSystemVLC\": true}");
      String base = web.url();

      // Twitch: the token answer leads to the playlist; SD takes the height nearest 510
      web.put("/gql", "{\"data\":{\"streamPlaybackAccessToken\":{\"value\":\"tok\",\"signature\":\"sig\"}}}")
          .put("/api/channel/hls/worldcup.m3u8", "#EXTM3U\n#EXT-X-TWITCH-INFO:X=1\n"
              + "#EXT-X-MEDIA:TYPE=VIDEO,NAME=\"1080p60\"\n#EXT-X-STREAM-INF:RESOLUTION=1920x1080,CODECS=\"a\"\n" + base + "1080\n"
              + "#EXT-X-MEDIA:TYPE=VIDEO,NAME=\"480p\"\n#EXT-X-STREAM-INF:RESOLUTION=852x480,CODECS=\"a\"\n" + base + "480\n"
              + "#EXT-X-MEDIA:TYPE=AUDIO,NAME=\"audio_only\"\n#EXT-X-STREAM-INF:BANDWIDTH=1\n" + base + "audio\n");
      DefaultStreamResolvers resolvers = new DefaultStreamResolvers();
      // SD aims at height 510: 480 is 30 away and 1080 is 570, so the 480 variant wins; the
      // audio-only variant carries no resolution.
      assertEquals(base + "480", resolvers.resolve("https://twitch.tv/worldcup", VideoStreamResolution.SD)
          .get().getUrl());
      assertTrue(web.requests().stream().anyMatch(request -> request.startsWith("POST /gql")));
      assertTrue(web.requests().stream().anyMatch(request -> request.contains("token=tok&sig=sig")));

      // YouTube, a channel on a watch page: a live page's HLS manifest is split, its 720p variant plays
      StreamService streams = addon.references().streamService();
      WorldCupStart.await(streams::isInitialized, 20_000);
      // The watch page holds only an HLS manifest URL, as a live page does; the 720p variant's
      // playlist then points at a single segment.
      web.put("/watch", page("{\"hlsManifestUrl\":\"" + base + "manifest\"}"))
          .put("/manifest", "#EXTM3U\n#EXT-X-INDEPENDENT-SEGMENTS\n"
              + "#EXT-X-STREAM-INF:BANDWIDTH=1,RESOLUTION=1280x720,CODECS=\"avc1,mp4a\"\n" + base + "720.m3u8\n"
              + "#EXT-X-STREAM-INF:BANDWIDTH=1,RESOLUTION=640x360,CODECS=\"avc1,mp4a\"\n" + base + "360.m3u8\n")
          .put("/720.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:3\n#EXTINF:3,\n" + base + "seg.ts\n#EXT-X-ENDLIST\n")
          .put("/seg.ts", ResolverTest.class.getResourceAsStream("/worldcup/clip.ts").readAllBytes());
      this.play(addon, web, base + "watch?v=live", "GET /seg.ts");
      // The 360p variant is never fetched, so only the chosen variant was played.
      assertFalse(web.requests().contains("GET /360.m3u8"));
      // a manifest with one more tag line after its last variant is still split
      assertEquals(1, new YouTubeStreamManifest(base + "manifest", "application/x-mpegURL", "#EXTM3U\n"
          + "#EXT-X-INDEPENDENT-SEGMENTS\n#EXT-X-STREAM-INF:RESOLUTION=1280x720\n" + base + "720.m3u8\n"
          + "#EXT-X-ENDLIST\n").parseContent().size());

      // YouTube video: an adaptive video stream is paired with the best audio stream
      byte[] clip = ResolverTest.class.getResourceAsStream("/worldcup/clip.mp4").readAllBytes();
      // Two video and two audio adaptive formats: the 720p video matches the HD channel, and the
      // 128000 bitrate audio beats the 64000 one.
      web.put("/watch", page("{\"adaptiveFormats\":["
          + "{\"url\":\"" + base + "v1080\",\"mimeType\":\"video/mp4\",\"width\":1920,\"height\":1080},"
          + "{\"url\":\"" + base + "v720\",\"mimeType\":\"video/mp4\",\"width\":1280,\"height\":720},"
          + "{\"url\":\"" + base + "a64\",\"mimeType\":\"audio/mp4\",\"bitrate\":64000},"
          + "{\"url\":\"" + base + "a128\",\"mimeType\":\"audio/webm\",\"bitrate\":128000}]}"))
          .put("/v720", clip).put("/a128", clip);
      // Both the paired video file and the chosen audio file must be requested.
      this.play(addon, web, base + "watch?v=video", "GET /v720", "GET /a128");
    }
  }

  /** A running match shows the channel on the watch page; waits until it plays and the files were asked for. */
  private void play(WorldCupAddon addon, StaticWebServer web, String url, String... requests)
      throws InterruptedException {
    // The channel update comes first, so the match's channel id yt resolves to this URL.
    addon.references().worldCupNetworkService().onChannelUpdate(
        Map.of("yt", new Channel("yt", "YT", -1, Map.of(StreamResolution.HD, url), null)));
    addon.references().worldCupNetworkService().onCompetitionUpdate(competition(match(1, "FIRST_HALF", 0, 0, true, null, "yt")));
    StreamService streams = addon.references().streamService();
    WorldCupStart.await(() -> {
      streams.timeout().require();
      // Polling stops only once the current source is a DefaultStreamSource for this URL and every
      // listed request has reached the server.
      return streams.getCurrentChannel() instanceof DefaultStreamSource source && source.url().equals(url)
          && web.requests().containsAll(List.of(requests));
    }, 20_000);
  }

  /**
   * Wraps the streaming data in a ytInitialPlayerResponse assignment inside a script tag of a
   * minimal page.
   */
  private static String page(String streamingData) {
    return "<html><script>var ytInitialPlayerResponse = {\"streamingData\":" + streamingData
        + "};</script></html>";
  }
}
