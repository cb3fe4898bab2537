/*
 * Turns a watch URL into one or two playable stream URLs for a requested resolution. resolve
 * fetches the player JSON, then either expands the HLS manifest into per-variant video streams or
 * collects the direct format entries into video and audio stream objects. A picker chooses the
 * video by height or pixel count, and when the chosen video carries no audio, the highest-bitrate
 * audio stream is paired with it as a duo.
 */
package net.draravo.addons.worldcup.stream.resolver.youtube;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import net.draravo.addons.worldcup.WorldCupAddon;
import net.draravo.addons.worldcup.stream.VideoStreamResolution;
import net.draravo.addons.worldcup.stream.resolver.ResolvedStream;
import net.draravo.addons.worldcup.stream.resolver.StreamResolver;
import net.draravo.addons.worldcup.stream.resolver.youtube.stream.YouTubeAudioStream;
import net.draravo.addons.worldcup.stream.resolver.youtube.stream.YouTubeStream;
import net.draravo.addons.worldcup.stream.resolver.youtube.stream.YouTubeStreamManifest;
import net.draravo.addons.worldcup.stream.resolver.youtube.stream.YouTubeVideoStream;
import net.draravo.api.util.logging.Logging;

public class YouTubeStreamResolver implements StreamResolver {


  private static final Pattern YOUTUBE_URL = Pattern.compile(
      "^https://(www\\.)?youtube\\.com/watch\\?v=(\\S+)$");

  private final Logging logger;

  public YouTubeStreamResolver() {
    this.logger = WorldCupAddon.instance().logger();
  }

  /**
   * Accepts the standard https watch pattern or any watch URL under the base read from the
   * worldcup.youtube.url system property; the base is quoted so its dots match literally.
   */
  public boolean canResolve(String url) {
    return YOUTUBE_URL.matcher(url).matches() || url.matches(Pattern.quote(
        System.getProperty("worldcup.youtube.url", "https://www.youtube.com")) + "/watch\\?v=\\S+");
  }

  public ResolvedStream resolve(String url, VideoStreamResolution resolution) throws IOException {
    this.logger.info("Resolving YouTube URL: " + url + " @ " + resolution);
    JsonObject playerJson = YouTubeJsonParser.getYtPlayerJson(url);
    // Null means the page held no complete player JSON, while a missing streamingData block is
    // treated as a bad URL and thrown.
    if (playerJson == null) {
      return null;
    }
    JsonObject streamData = playerJson.getAsJsonObject("streamingData");
    if (streamData == null) {
      throw new IllegalArgumentException("Invalid youtube video/stream URL: " + url);
    }

    // When an HLS manifest is present the direct formats are ignored, and since every variant is
    // marked as carrying audio, a found stream is returned as a single URL.
    if (streamData.has("hlsManifestUrl")) {
      YouTubeStreamManifest manifest = new YouTubeStreamManifest(
          streamData.get("hlsManifestUrl").getAsString(), "application/vnd.apple.mpegurl"
      );
      List<YouTubeVideoStream> videoStreams = manifest.parseContent();
      logVideoStreams(url, videoStreams);
      return pickVideoStream(videoStreams, resolution)
          .map(YouTubeStream::getUrl)
          .map(ResolvedStream::single)
          .orElse(null);
    }

    // Adaptive entries are added before muxed ones, so the findFirst calls in pickVideoStream
    // prefer an adaptive stream when both have the wanted height.
    List<YouTubeStream> streams = new ArrayList<>();
    if (streamData.has("adaptiveFormats")) {
      parseAdaptiveFormats(streamData.getAsJsonArray("adaptiveFormats"), streams);
    }
    if (streamData.has("formats")) {
      parseFormats(streamData.getAsJsonArray("formats"), streams);
    }

    List<YouTubeAudioStream> audioStreams = streams.stream()
        .filter(s -> s instanceof YouTubeAudioStream)
        .map(s -> (YouTubeAudioStream) s)
        .toList();

    // On this path audio-only requests stop here and never reach the video picker; an empty audio
    // list yields null.
    if (resolution == VideoStreamResolution.AUDIO_ONLY) {
      return pickAudioStream(audioStreams)
          .map(YouTubeStream::getUrl)
          .map(ResolvedStream::single)
          .orElse(null);
    }

    List<YouTubeVideoStream> videoStreams = streams.stream()
        .filter(s -> s instanceof YouTubeVideoStream)
        .map(s -> (YouTubeVideoStream) s)
        .toList();
    logVideoStreams(url, videoStreams);

    return pickVideoStream(videoStreams, resolution)
        .map(v -> {
          String videoUrl = v.getUrl();
          if (v.hasAudio()) {
            return ResolvedStream.single(videoUrl);
          }
          // Falls back to the silent video alone when no audio stream was parsed.
          return pickAudioStream(audioStreams)
              .map(YouTubeStream::getUrl)
              .map(audioUrl -> ResolvedStream.duo(videoUrl, audioUrl))
              .orElseGet(() -> ResolvedStream.single(videoUrl));
        })
        .orElse(null);
  }

  private void logVideoStreams(String url, List<YouTubeVideoStream> videoStreams) {
    this.logger.info("Found the following video streams for YouTube " + url);
    for (YouTubeVideoStream stream : videoStreams) {
      this.logger.info(
          " - " + stream.getWidth() + "x" + stream.getHeight() + " - " + stream.getMimeType());
    }
  }

  private Optional<YouTubeVideoStream> pickVideoStream(
      List<YouTubeVideoStream> streams,
      VideoStreamResolution resolution
  ) {
    // FHD takes the first 1080-high stream, else the one with most pixels. HD takes the first
    // 720-high stream, else the second largest by pixels, e.g. heights 1440, 1080 and 480 give
    // 1080; a single non-720 stream gives empty. SD takes the height nearest 510, e.g. 480 beats
    // 720 because 30 is less than 210. AUDIO_ONLY, reachable here only from the HLS path, takes
    // the fewest pixels.
    return switch (resolution) {
      case FHD -> streams.stream()
          .filter(s -> s.getHeight() == 1080)
          .findFirst()
          .or(() -> streams.stream()
              .max(Comparator.comparingInt(YouTubeVideoStream::getPixels))
          );
      case HD -> streams.stream()
          .filter(s -> s.getHeight() == 720)
          .findFirst()
          .or(() -> streams.stream()
              .sorted(Collections.reverseOrder(Comparator.comparingInt(YouTubeVideoStream::getPixels)))
              .skip(1)
              .findFirst()
          );
      case SD -> streams.stream()
          .min(Comparator.comparingInt(value -> Math.abs(value.getHeight() - 510)));
      case AUDIO_ONLY -> streams.stream().min(Comparator.comparingInt(YouTubeVideoStream::getPixels));
    };
  }

  private Optional<YouTubeAudioStream> pickAudioStream(List<YouTubeAudioStream> streams) {
    // Highest bitrate wins; an empty list gives an empty Optional.
    return streams.stream().max(Comparator.comparingInt(YouTubeAudioStream::getBitrate));
  }

  /**
   * Keeps only muxed entries that report at least one audio channel and carry a url; entries
   * without audioChannels are skipped, and each kept one is marked as having audio.
   */
  private void parseFormats(JsonArray formats, List<YouTubeStream> streams) {
    for (JsonElement f : formats) {
      JsonObject format = f.getAsJsonObject();
      if (format.has("audioChannels") && format.get("audioChannels").getAsInt() > 0) {
        if (!format.has("url")) {
          continue;
        }
        streams.add(new YouTubeVideoStream(
            format.get("url").getAsString(),
            format.get("mimeType").getAsString(),
            format.get("width").getAsInt(),
            format.get("height").getAsInt(),
            true
        ));
      }
    }
  }

  /**
   * Entries without a direct url are skipped; the rest are split by mime type prefix into silent
   * video streams with their size and audio streams with their bitrate, and any other type is
   * logged and dropped.
   */
  private void parseAdaptiveFormats(JsonArray adaptiveFormats, List<YouTubeStream> streams) {
    for (JsonElement f : adaptiveFormats) {
      JsonObject format = f.getAsJsonObject();
      if (!format.has("url")) {
        continue;
      }
      String url = format.get("url").getAsString();
      String mimeType = format.get("mimeType").getAsString();

      YouTubeStream stream;
      if (mimeType.startsWith("video/")) {
        stream = new YouTubeVideoStream(
            url, mimeType,
            format.get("width").getAsInt(),
            format.get("height").getAsInt(),
            false
        );
      } else if (mimeType.startsWith("audio/")) {
        stream = new YouTubeAudioStream(url, mimeType, format.get("bitrate").getAsInt());
      } else {
        this.logger.warn("Unknown mime type: {}", mimeType);
        continue;
      }
      streams.add(stream);
    }
  }
}
