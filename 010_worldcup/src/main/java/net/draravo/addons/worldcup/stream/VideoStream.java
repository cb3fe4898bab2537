package net.draravo.addons.worldcup.stream;

import net.draravo.addons.worldcup.stream.listener.VideoStreamListener;
import net.draravo.addons.worldcup.stream.listener.VideoStreamStatusListener;

/**
 * Player contract. A stream is opened with a URL and an optional second (audio) URL, then played,
 * paused or stopped.
 */
public interface VideoStream {

  void addListener(VideoStreamListener listener);

  void removeListener(VideoStreamListener listener);

  void setStatusListener(VideoStreamStatusListener statusListener);

  int getWidth();

  int getHeight();

  /**
   * In AbstractVideoStream each call creates a fresh texture and registers it for frame updates.
   */
  VideoStreamTexture newTexture();

  void open(String streamUrl, String secondUrl);

  void play();

  void pause();

  void stop();

  void setVolume(int volume);

  void releasePlayer();

  void setVideoEnabled(boolean videoEnabled);

  void setAudioCallback(
      String format,
      int sampleRate,
      int channels,
      int samples,
      VideoStreamAudioCallback callback);
}
