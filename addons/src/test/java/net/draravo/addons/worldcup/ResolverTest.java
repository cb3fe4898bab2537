package net.draravo.addons.worldcup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.draravo.addons.worldcup.protocol.model.StreamFile;
import net.draravo.addons.worldcup.stream.VideoStreamResolution;
import net.draravo.addons.worldcup.stream.resolver.DefaultStreamResolvers;
import net.draravo.addons.worldcup.stream.resolver.ResolvedStream;
import net.draravo.addons.worldcup.stream.resolver.youtube.YouTubeStreamResolver;
import net.draravo.stubs.server.StaticWebServer;
import org.junit.jupiter.api.Test;

class ResolverTest {

  @Test
  void twitchAndYouTubePagesResolveToStreamUrls() throws Exception {
    try (StaticWebServer web = new StaticWebServer()) {
      System.setProperty("worldcup.twitch.gql.url", web.url() + "gql");
      System.setProperty("worldcup.twitch.usher.url", web.url().substring(0, web.url().length() - 1));
      WorldCupStart.start(web, "{}");
      String base = web.url();

      // Twitch: the token answer leads to the playlist; SD takes the height nearest 510
      web.put("/gql", "{\"data\":{\"streamPlaybackAccessToken\":{\"value\":\"tok\",\"signature\":\"sig\"}}}")
          .put("/api/channel/hls/worldcup.m3u8", "#EXTM3U\n#EXT-X-TWITCH-INFO:X=1\n"
              + "#EXT-X-MEDIA:TYPE=VIDEO,NAME=\"1080p60\"\n#EXT-X-STREAM-INF:RESOLUTION=1920x1080,CODECS=\"a\"\n" + base + "1080\n"
              + "#EXT-X-MEDIA:TYPE=VIDEO,NAME=\"480p\"\n#EXT-X-STREAM-INF:RESOLUTION=852x480,CODECS=\"a\"\n" + base + "480\n"
              + "#EXT-X-MEDIA:TYPE=AUDIO,NAME=\"audio_only\"\n#EXT-X-STREAM-INF:BANDWIDTH=1\n" + base + "audio\n");
      DefaultStreamResolvers resolvers = new DefaultStreamResolvers();
      assertEquals(base + "480", resolvers.resolve("https://twitch.tv/worldcup", VideoStreamResolution.SD)
          .get().getUrl());
      assertTrue(web.requests().stream().anyMatch(request -> request.startsWith("POST /gql")));
      assertTrue(web.requests().stream().anyMatch(request -> request.contains("token=tok&sig=sig")));

      // YouTube live: the HLS manifest is split, the 720p variant comes back as a playlist file
      web.put("/live", page("{\"hlsManifestUrl\":\"" + base + "manifest\"}"))
          .put("/manifest", "#EXTM3U\n#EXT-X-INDEPENDENT-SEGMENTS\n"
              + "#EXT-X-STREAM-INF:BANDWIDTH=1,RESOLUTION=1280x720,CODECS=\"avc1,mp4a\"\n" + base + "720.m3u8\n"
              + "#EXT-X-STREAM-INF:BANDWIDTH=1,RESOLUTION=640x360,CODECS=\"avc1,mp4a\"\n" + base + "360.m3u8\n");
      YouTubeStreamResolver youTube = new YouTubeStreamResolver();
      StreamFile variant = StreamFile.fromURL(youTube.resolve(base + "live", VideoStreamResolution.HD).getUrl());
      assertEquals("application/vnd.apple.mpegurl", variant.mimeType());
      assertTrue(variant.stringContent().endsWith(base + "720.m3u8\n"));

      // YouTube video: an adaptive video stream is paired with the best audio stream
      web.put("/video", page("{\"adaptiveFormats\":["
          + "{\"url\":\"" + base + "v1080\",\"mimeType\":\"video/mp4\",\"width\":1920,\"height\":1080},"
          + "{\"url\":\"" + base + "v720\",\"mimeType\":\"video/mp4\",\"width\":1280,\"height\":720},"
          + "{\"url\":\"" + base + "a64\",\"mimeType\":\"audio/mp4\",\"bitrate\":64000},"
          + "{\"url\":\"" + base + "a128\",\"mimeType\":\"audio/webm\",\"bitrate\":128000}]}"));
      ResolvedStream video = youTube.resolve(base + "video", VideoStreamResolution.HD);
      assertEquals(base + "v720 AND " + base + "a128", video.toString());
    }
  }

  private static String page(String streamingData) {
    return "<html><script>var ytInitialPlayerResponse = {\"streamingData\":" + streamingData
        + "};</script></html>";
  }
}
