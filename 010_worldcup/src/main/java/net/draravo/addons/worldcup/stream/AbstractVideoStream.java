/*
 * Provides the shared base for player implementations. It keeps a GameImage sized to the current
 * bounds and broadcasts it to registered listeners. It also owns two local proxy slots that can
 * rewrite a stream URL into a proxy URL. releasePlayer fixes the teardown order: listeners are
 * released first, then proxies are closed, then the subclass's release runs. Subclasses supply
 * open, play, pause, stop, updateVolume and release.
 */
package net.draravo.addons.worldcup.stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import net.draravo.addons.worldcup.protocol.model.StreamFile;
import net.draravo.addons.worldcup.stream.listener.VideoStreamListener;
import net.draravo.addons.worldcup.stream.listener.VideoStreamStatusAdapter;
import net.draravo.addons.worldcup.stream.listener.VideoStreamStatusListener;
import net.draravo.addons.worldcup.stream.service.CustomStream;
import net.draravo.addons.worldcup.stream.service.proxy.StreamProxy;
import net.draravo.api.Laby;
import net.draravo.api.client.resources.texture.GameImage;

public abstract class AbstractVideoStream implements VideoStream {

  private final Collection<VideoStreamListener> listeners;
  /**
   * There are exactly two slots, so proxyIndex must be 0 or 1, or the array access throws.
   */
  private final StreamProxy[] proxies;
  private int width;
  private int height;
  private GameImage image;
  protected VideoStreamStatusListener statusListener;
  protected boolean videoEnabled;
  /**
   * The field is boxed so that null means no volume has been applied yet, which lets the first
   * setVolume call always reach updateVolume.
   */
  protected Integer volume;

  protected AbstractVideoStream() {
    this.listeners = new ArrayList<>();
    this.statusListener = new VideoStreamStatusAdapter();
    this.videoEnabled = true;
    this.proxies = new StreamProxy[2];
  }

  public GameImage getImage() {
    return this.image;
  }

  public void fireListeners() {
    // The image is read once so every listener gets the same instance even if updateBounds swaps
    // it mid-loop. It is null until the first updateBounds call.
    GameImage image = this.image;
    for (VideoStreamListener listener : this.listeners) {
      listener.updateImage(image);
    }
  }

  public void updateBounds(int width, int height) {
    // Unchanged bounds keep the current image, and any change allocates a fresh image at the new
    // size.
    if (width == this.width && height == this.height) {
      return;
    }

    this.width = width;
    this.height = height;
    this.image = this.newImage();
  }

  private GameImage newImage() {
    return Laby.references().gameImageProvider().createImage(this.width, this.height);
  }

  @Override
  public int getWidth() {
    return this.width;
  }

  @Override
  public int getHeight() {
    return this.height;
  }

  @Override
  public void addListener(VideoStreamListener listener) {
    this.listeners.add(listener);
  }

  @Override
  public void removeListener(VideoStreamListener listener) {
    this.listeners.remove(listener);
  }

  @Override
  public void setStatusListener(VideoStreamStatusListener statusListener) {
    this.statusListener = statusListener;
  }

  @Override
  public VideoStreamTexture newTexture() {
    GameImageVideoStreamTexture texture = new GameImageVideoStreamTexture();
    // The texture is registered as a listener so fireListeners feeds it frames. It accepts them
    // only after its own generate() has run.
    this.addListener(texture);
    return texture;
  }

  @Override
  public final void releasePlayer() {
    // Listeners stay registered after being released, and closing a proxy can fail without
    // stopping teardown.
    for (VideoStreamListener listener : this.listeners) {
      listener.release();
    }

    for (StreamProxy proxy : this.proxies) {
      if (proxy != null) {
        try {
          proxy.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    this.release();
  }

  @Override
  public void setVideoEnabled(boolean videoEnabled) {
    this.videoEnabled = videoEnabled;
  }

  @Override
  public final void setVolume(int volume) {
    // For example, from null, setVolume(50) calls updateVolume. A second setVolume(50) returns
    // early, and setVolume(60) applies again.
    if (this.volume != null && this.volume == volume) {
      return;
    }

    this.volume = volume;
    this.updateVolume();
  }

  protected abstract void updateVolume();

  protected abstract void release();

  protected void onError() {
    this.statusListener.error();
  }

  protected String updateUrlWithProxy(int proxyIndex, String url) {
    StreamFile streamFile = StreamFile.fromURL(url);
    // If the URL is not a recognized stream file, or no proxy can be started, the original URL is
    // used unchanged.
    if (streamFile != null) {
      String proxyUrl = this.setProxyUrl(proxyIndex, streamFile);
      if (proxyUrl != null) {
        return proxyUrl;
      }
    }

    return url;
  }

  protected String setProxyUrl(int proxyIndex, StreamFile streamFile) {
    StreamProxy proxy = this.startProxy(proxyIndex);
    if (proxy != null) {
      // Each call replaces the stream that the slot's proxy serves.
      proxy.setCustomStream(new CustomStream(streamFile));
      return proxy.getStreamUrl();
    }

    return null;
  }

  private StreamProxy startProxy(int proxyIndex) {
    StreamProxy proxy = this.proxies[proxyIndex];
    // A proxy that is still running is reused, so repeated opens on the same slot do not start new
    // servers.
    if (proxy != null && proxy.isRunning()) {
      return proxy;
    }

    // A stopped proxy is closed before it is replaced, and close errors are only printed.
    if (proxy != null) {
      try {
        proxy.close();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    try {
      // If construction throws, proxy still holds the old instance or null, and the running check
      // below decides the outcome.
      proxy = new StreamProxy();
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (proxy != null && proxy.isRunning()) {
      this.proxies[proxyIndex] = proxy;
      return proxy;
    }

    // The slot is cleared so the next call tries to start a proxy again.
    this.proxies[proxyIndex] = null;
    return null;
  }

  public boolean isVideoEnabled() {
    return this.videoEnabled;
  }
}
