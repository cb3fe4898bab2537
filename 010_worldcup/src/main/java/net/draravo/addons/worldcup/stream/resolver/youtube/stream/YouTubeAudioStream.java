/*
 * Holds an audio-only stream with its bitrate, which the resolver ranks to choose the
 * highest-bitrate audio.
 */
package net.draravo.addons.worldcup.stream.resolver.youtube.stream;

public class YouTubeAudioStream extends YouTubeStream {

  private final int bitrate;

  public YouTubeAudioStream(String url, String mimeType, int bitrate) {
    super(url, mimeType);
    this.bitrate = bitrate;
  }

  public int getBitrate() {
    return this.bitrate;
  }
}
