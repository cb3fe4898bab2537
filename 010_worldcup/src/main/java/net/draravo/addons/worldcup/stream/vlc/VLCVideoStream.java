/*
 * Plays a stream through a vlcj embedded player whose video goes into a callback surface. VLC
 * reports the frame size, which goes to updateBounds, then renders each frame into an RV32 buffer.
 * frame copies that buffer pixel by pixel into the stream's image before notifying listeners.
 * Player events are forwarded to the status listener, and the control methods are synchronized so
 * calls from different threads reach the player one at a time.
 */
package net.draravo.addons.worldcup.stream.vlc;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import net.draravo.addons.worldcup.stream.AbstractVideoStream;
import net.draravo.addons.worldcup.stream.VideoStreamAudioCallback;
import net.draravo.api.client.resources.texture.GameImage;

import uk.co.caprica.vlcj.factory.VideoSurfaceApi;
import uk.co.caprica.vlcj.player.base.MediaPlayer;
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter;
import uk.co.caprica.vlcj.player.base.callback.AudioCallbackAdapter;
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer;
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.BufferFormat;
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.BufferFormatCallback;
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.format.RV32BufferFormat;

/**
 * A video stream played by LibVLC: frames are decoded into RV32 buffers and copied into the
 * stream's game image, which then goes to the listeners (the stream texture). Calls into the
 * player come from several threads (match application, availability checks, player events), so
 * they are serialised.
 */
public class VLCVideoStream extends AbstractVideoStream {

  private final EmbeddedMediaPlayer player;

  VLCVideoStream(EmbeddedMediaPlayer player, VideoSurfaceApi surfaces) {
    this.player = player;
    player.videoSurface().set(surfaces.newVideoSurface(new BufferFormatCallback() {
      @Override
      public BufferFormat getBufferFormat(int width, int height) {
        // Passes the size VLC announces to updateBounds and asks for 32-bit RGB at that size.
        VLCVideoStream.this.updateBounds(width, height);
        return new RV32BufferFormat(width, height);
      }

      @Override
      public void allocatedBuffers(ByteBuffer[] buffers) {
      }
    }, (mediaPlayer, buffers, format) -> this.frame(buffers[0], format), true));

    // State changes are handed on from the player's own thread, as vlcj wants calls back into it.
    player.events().addMediaPlayerEventListener(new MediaPlayerEventAdapter() {
      @Override
      public void opening(MediaPlayer mediaPlayer) {
        mediaPlayer.submit(() -> VLCVideoStream.this.statusListener.opening());
      }

      @Override
      public void playing(MediaPlayer mediaPlayer) {
        mediaPlayer.submit(() -> VLCVideoStream.this.statusListener.playing());
      }

      @Override
      public void paused(MediaPlayer mediaPlayer) {
        mediaPlayer.submit(() -> VLCVideoStream.this.statusListener.paused());
      }

      @Override
      public void stopped(MediaPlayer mediaPlayer) {
        mediaPlayer.submit(() -> VLCVideoStream.this.statusListener.stopped());
      }

      @Override
      public void finished(MediaPlayer mediaPlayer) {
        // A finished stream is reported as stopped; there is no separate state for it.
        mediaPlayer.submit(() -> VLCVideoStream.this.statusListener.stopped());
      }

      @Override
      public void error(MediaPlayer mediaPlayer) {
        mediaPlayer.submit(VLCVideoStream.this::onError);
      }
    });
  }

  private void frame(ByteBuffer buffer, BufferFormat format) {
    GameImage image = this.getImage();
    // Frames are dropped while no image exists or video is disabled.
    if (image == null || !this.videoEnabled) {
      return;
    }
    IntBuffer pixels = buffer.order(ByteOrder.nativeOrder()).asIntBuffer();
    // Copies only the overlap of frame and image, so a larger frame is cropped and a smaller one
    // leaves the rest of the image unchanged.
    int width = Math.min(format.getWidth(), image.getWidth());
    int height = Math.min(format.getHeight(), image.getHeight());
    // The pitch is bytes per row, and dividing by 4 gives ints per row; a 1280-pixel row padded to
    // 5184 bytes gives 1296, and the extra 16 ints are skipped.
    int pitch = format.getPitches()[0] / 4;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // The top byte is forced to 0xFF, so each copied pixel is fully opaque.
        image.setARGB(x, y, 0xFF000000 | pixels.get(y * pitch + x));
      }
    }
    this.fireListeners();
  }

  /**
   * Opens the URL, with the second URL (a separate audio source) played alongside it.
   */
  @Override
  public synchronized void open(String streamUrl, String secondUrl) {
    List<String> options = new ArrayList<>();
    if (secondUrl != null) {
      // VLC's input-slave option plays the second URL as an extra input of the same media.
      options.add(":input-slave=" + this.updateUrlWithProxy(1, secondUrl));
    }
    if (!this.videoEnabled) {
      // With video disabled, VLC is told to leave out video.
      options.add(":no-video");
    }
    this.player.media().play(this.updateUrlWithProxy(0, streamUrl), options.toArray(new String[0]));
  }

  @Override
  public synchronized void play() {
    this.player.controls().play();
  }

  @Override
  public synchronized void pause() {
    this.player.controls().setPause(true);
  }

  @Override
  public synchronized void stop() {
    this.player.controls().stop();
  }

  @Override
  protected synchronized void updateVolume() {
    this.player.audio().setVolume(this.volume);
  }

  @Override
  protected synchronized void release() {
    this.player.release();
  }

  @Override
  public synchronized void setAudioCallback(String format, int sampleRate, int channels, int samples,
      VideoStreamAudioCallback callback) {
    // Bytes per sample frame are 4 per channel when the format name contains "32", else 2; "S16N"
    // with 2 channels gives 4 bytes, so 1024 samples give 4096 bytes.
    int frameSize = channels * (format.contains("32") ? 4 : 2);
    this.player.audio().callback(format, sampleRate, channels, new AudioCallbackAdapter() {
      @Override
      public void play(MediaPlayer mediaPlayer, Pointer data, int sampleCount, long pts) {
        int length = sampleCount * frameSize;
        callback.audioReceived(data.getByteArray(0, length), length, pts);
      }
    });
  }

  public int volume() {
    // -1 stands for no volume set yet.
    return this.volume == null ? -1 : this.volume;
  }
}
