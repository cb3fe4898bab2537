/*
 * Loads LibVLC off the calling thread and keeps the resulting MediaPlayerFactory, from which VLC
 * video streams are built. load() uses the system library, or, when useSystemVLC is off, first
 * prepares the downloaded natives and uses those. It reports each phase to the shared StateWatcher
 * and completes with false on any failure. newStream() needs a load that completed with true.
 * releaseFactory() frees the factory and clears it, so newStream() throws again until the next
 * successful load.
 */
package net.draravo.addons.worldcup.stream.vlc;

import java.util.concurrent.CompletableFuture;

import net.draravo.addons.worldcup.natives.NativeLoadStrategy;
import net.draravo.addons.worldcup.natives.VLCNativeLoader;
import net.draravo.addons.worldcup.settings.WorldCupConfig;
import net.draravo.addons.worldcup.state.AddonState;
import net.draravo.addons.worldcup.state.StateWatcher;
import net.draravo.addons.worldcup.stream.VideoStream;
import net.draravo.addons.worldcup.stream.VideoStreamFactory;
import net.draravo.api.util.logging.Logging;

import uk.co.caprica.vlcj.factory.MediaPlayerFactory;

/**
 * Loads LibVLC, either the system's or the one downloaded into the natives folder as the
 * useSystemVLC setting says, and creates VLC streams from it.
 */
public class VLCVideoStreamFactory implements VideoStreamFactory {

  private final WorldCupConfig config;
  private final Logging logger;
  private final VLCNativeLoader loader;
  /**
   * Null until load() completes with true, and null again after releaseFactory().
   */
  private MediaPlayerFactory factory;

  public VLCVideoStreamFactory(WorldCupConfig config, Logging logger) {
    this.config = config;
    this.logger = logger;
    this.loader = new VLCNativeLoader(logger);
  }

  @Override
  public CompletableFuture<Boolean> load() {
    // No executor is passed, so the work runs on the common ForkJoin pool and load() returns at
    // once.
    return CompletableFuture.supplyAsync(() -> {
      NativeLoadStrategy strategy = NativeLoadStrategy.SYSTEM;
      if (!this.config.useSystemVLC().get()) {
        StateWatcher.instance().state(AddonState.DOWNLOADING_VLC);
        if (!this.loader.downloader().prepareNatives()) {
          StateWatcher.instance().state(AddonState.VLC_LOAD_ERROR);
          return false;
        }
        strategy = NativeLoadStrategy.LABYMOD;
      }

      StateWatcher.instance().state(AddonState.SEARCHING_VLC);
      MediaPlayerFactory factory;
      // A RuntimeException from the loader is logged and then treated like a null result, so both
      // cases end in VLC_LOAD_ERROR and false.
      try {
        factory = this.loader.loadVLC(strategy);
      } catch (RuntimeException exception) {
        this.logger.error("Failed to load LibVLC", exception);
        factory = null;
      }
      if (factory == null) {
        StateWatcher.instance().state(AddonState.VLC_LOAD_ERROR);
        return false;
      }
      this.factory = factory;
      return true;
    });
  }

  @Override
  public VideoStream newStream() {
    if (this.factory == null) {
      throw new IllegalStateException("LibVLC has not been loaded");
    }
    // Each call builds a new embedded media player from the one shared factory.
    return new VLCVideoStream(this.factory.mediaPlayers().newEmbeddedMediaPlayer(),
        this.factory.videoSurfaces());
  }

  @Override
  public void releaseFactory() {
    if (this.factory != null) {
      this.factory.release();
      this.factory = null;
    }
  }
}
