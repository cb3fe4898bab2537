/*
 * Drives one livestream player: it keeps the channel list, picks a channel for the running
 * matches, opens it with an optional URL resolve and one fallback retry, and sets the stream
 * volume each tick from recent audio reports. Nothing plays until initialize has loaded the VLC
 * factory; before that openStream and closeStream return early and stream() and texture() throw.
 * An open marks its source as opening, and the player's callbacks then promote it (playing), retry
 * or fail it (error), or start a new match lookup (stopped). Progress is published to the shared
 * StateWatcher.
 */
package net.draravo.addons.worldcup.stream.service;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.WorldCupAddon;
import net.draravo.addons.worldcup.competition.CompetitionService;
import net.draravo.addons.worldcup.competition.Match;
import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.StreamResolution;
import net.draravo.addons.worldcup.settings.WorldCupConfig;
import net.draravo.addons.worldcup.state.AddonState;
import net.draravo.addons.worldcup.state.StateWatcher;
import net.draravo.addons.worldcup.stream.StreamSource;
import net.draravo.addons.worldcup.stream.VideoStream;
import net.draravo.addons.worldcup.stream.VideoStreamFactory;
import net.draravo.addons.worldcup.stream.VideoStreamTexture;
import net.draravo.addons.worldcup.stream.listener.VideoStreamStatusListener;
import net.draravo.addons.worldcup.stream.resolver.DefaultStreamResolvers;
import net.draravo.addons.worldcup.stream.resolver.StreamResolvers;
import net.draravo.addons.worldcup.stream.service.event.StreamServiceInitializeEvent;
import net.draravo.addons.worldcup.stream.vlc.VLCVideoStreamFactory;
import net.draravo.api.Laby;
import net.draravo.api.client.world.MinecraftCamera;
import net.draravo.api.event.Phase;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.lifecycle.GameTickEvent;
import net.draravo.api.models.Implements;
import net.draravo.api.util.ThreadSafe;
import net.draravo.api.util.debug.Preconditions;
import net.draravo.api.util.logging.Logging;
import net.draravo.api.util.math.vector.FloatVector3;
import net.draravo.api.util.time.TimeUtil;

import org.jetbrains.annotations.Nullable;

@Singleton
@Implements(StreamService.class)
public class DefaultStreamService implements StreamService, VideoStreamStatusListener {

  private final Logging logger = WorldCupAddon.instance().logger();

  private final VideoStreamFactory factory;
  private final CompetitionService competitionService;
  private VideoStream stream;
  private VideoStreamTexture texture;
  /**
   * Replaced as a whole by updateChannels with an unmodifiable map and never changed in place; it
   * starts empty so lookups before the first update find nothing.
   */
  private Map<String, ClientChannel> channels = Collections.emptyMap();
  /**
   * openingChannel is the source handed to the player but not yet playing, currentChannel the one
   * that is playing; playing() moves the first into the second.
   */
  private DefaultStreamSource openingChannel;
  private DefaultStreamSource currentChannel;
  /**
   * Fallback URL of the channel being opened; cleared when it is used for the single retry and
   * when the stream stops.
   */
  private String fallbackUrl;

  private final WorldCupConfig configuration;

  /**
   * openStream refuses to open while this reports shouldShutdown, and every real open calls
   * require on it.
   */
  private final StreamServiceTimeout timeout = new StreamServiceTimeout(this);
  private final StreamResolvers resolvers = new DefaultStreamResolvers();
  /**
   * One thread, so match lookups queued by applyRunningMatch run one after another in order.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * True while a match lookup runs; stopped() skips starting another lookup while it is set, so a
   * stop issued by closeStream during a lookup does not queue a new one.
   */
  private volatile boolean applyingMatch;

  // Audio source data
  private float audioSourceVolume = -1F;
  /**
   * Times of the latest 3D and UI audio reports; onGameTick treats each kind as active for 500 ms
   * after it. audioSourceVolume is -1 when no source was reported since the last tick.
   */
  private long timeLastAudio3DUpdated;
  private long timeLastAudioUIUpdated;

  /**
   * Registering on the event bus is what makes onGameTick receive tick events.
   */
  public DefaultStreamService(CompetitionService competitionService) {
    this.competitionService = competitionService;
    WorldCupAddon addon = WorldCupAddon.instance();
    this.factory = new VLCVideoStreamFactory(addon.configuration(), addon.logger());
    this.configuration = addon.configuration();
    Laby.labyAPI().eventBus().registerListener(this);
  }

  private StreamResolution getPreferredResolution() {
    return this.configuration.resolution().get();
  }

  @Subscribe
  public void onGameTick(GameTickEvent event) {
    if (event.phase() != Phase.PRE || this.stream == null) {
      return;
    }

    // With the addon or the livestream setting off, the stream keeps running but is muted.
    if (!this.configuration.enabled().get() || !this.configuration.livestream().get()) {
      this.stream.setVolume(0);
      return;
    }

    boolean is3DActive =
        TimeUtil.getCurrentTimeMillis() - this.timeLastAudio3DUpdated < 500L;
    boolean isUIActive =
        TimeUtil.getCurrentTimeMillis() - this.timeLastAudioUIUpdated < 500L;

    // The configured volume is halved before use, so a setting of 80 gives 40.
    int configVolume = this.configuration.volume().get() / 2;
    // A UI audio report within the last 500 ms wins over positional audio and plays at the full
    // halved volume.
    if (isUIActive) {
      this.stream.setVolume(configVolume);
      return;
    }

    MinecraftCamera camera = Laby.labyAPI().minecraft().getCamera();
    // Without a recent 3D report, a camera or a reported source volume, the stream is muted.
    if (!is3DActive || camera == null || this.audioSourceVolume == -1F) {
      this.stream.setVolume(0);
      return;
    }

    // With dynamic volume the halved volume is scaled by the loudest source, e.g. 40 * 0.5 = 20.
    // Resetting to -1 afterwards means the next tick mutes unless updateAudioSourcePosition
    // reports again before it.
    boolean dynamicVolume = this.configuration.dynamicVolume().get();
    this.stream.setVolume((int) (configVolume * (dynamicVolume ? this.audioSourceVolume : 1)));
    this.audioSourceVolume = -1F;
  }

  /**
   * Names already known wrap the new Channel but keep their existing probes, new names get fresh
   * probes, and names missing from channelMap are dropped. If the open or opening channel's URL
   * changed it is reopened; otherwise the running matches are evaluated again. The settings
   * dropdown is refreshed on the render thread.
   */
  public void updateChannels(Map<String, Channel> channelMap) {
    Preconditions.notNull(channelMap, "channels");

    Map<String, ClientChannel> newChannels = new HashMap<>(channelMap.size());
    channelMap.forEach((name, channel) -> {
      newChannels.put(name, this.channels.containsKey(name)
          ? new DefaultClientChannel(this.channels.get(name), channel)
          : new DefaultClientChannel(channel));
    });
    this.channels = Collections.unmodifiableMap(newChannels);
    if (!this.updateOpenChannel()) {
      this.applyRunningMatch();
    }
    ThreadSafe.executeOnRenderThread(() -> WorldCupAddon.instance().settings().updateChannelDropdown());
  }

  /**
   * Prefers the opening source over the current one. Returns true only when a channel of the same
   * name still exists and its URL at the preferred resolution differs from the old Channel's;
   * Objects.equals treats two null URLs as equal. A vanished channel or an unchanged URL returns
   * false.
   */
  private boolean updateOpenChannel() {
    DefaultStreamSource openingChannel = this.openingChannel;
    DefaultStreamSource currentChannel = this.currentChannel;
    if (openingChannel == null && currentChannel == null) {
      return false;
    }

    DefaultStreamSource open = openingChannel != null ? openingChannel : currentChannel;
    ClientChannel newChannel = this.getChannel(open.channel().channelName());
    StreamResolution resolution = this.getPreferredResolution();
    if (newChannel != null && !Objects.equals(
        ((DefaultClientChannel) open.channel()).channel().url(resolution),
        ((DefaultClientChannel) newChannel).channel().url(resolution)
    )) {
      this.openStream(newChannel);
      return true;
    }
    return false;
  }

  @Override
  public Map<String, ClientChannel> getAvailableChannels() {
    return this.channels;
  }

  @Override
  public @Nullable StreamSource getCurrentChannel() {
    return this.currentChannel;
  }

  @Override
  public @Nullable StreamSource getOpeningChannel() {
    return this.openingChannel;
  }

  @Override
  public boolean isVideoStreamEnabled() {
    DefaultStreamSource currentChannel = this.currentChannel;
    // Video shows only when both the playing source's resolution and the configured preference
    // carry video; an audio-only choice on either side turns it off.
    return currentChannel != null && currentChannel.internalResolution().hasVideo()
        && this.getPreferredResolution().hasVideo();
  }

  @Override
  public VideoStream stream() {
    if (this.stream == null) {
      throw new IllegalStateException("StreamService has not been initialized yet");
    }

    return this.stream;
  }

  @Override
  public VideoStreamTexture texture() {
    if (this.texture == null) {
      throw new IllegalStateException("StreamService has not been initialized yet");
    }
    return this.texture;
  }

  @Override
  public void initialize() {
    // Loading runs asynchronously; if it reports failure the service stays uninitialized, so
    // stream() keeps throwing and openStream does nothing.
    this.factory.load().thenAccept(successful -> {
      if (!successful) {
        return;
      }
      this.loadVLC();
    });
  }

  /**
   * The stream, listener and texture are set up before StreamServiceInitializeEvent is fired, and
   * only then is a channel chosen for the running matches; texture generation is deferred to the
   * render thread.
   */
  private void loadVLC() {
    this.stream = this.factory.newStream();
    this.stream.setStatusListener(this);
    this.texture = this.stream.newTexture();
    // Each image from the player sets LIVE while a channel is current, unless the state is
    // NO_CHANNEL or NOT_LIVE, which undoes STREAM_FAILED or LOADING_STREAM once images arrive.
    this.stream.addListener(image -> {
      // Move back to the live state if the state is returning to the correct point
      if (this.currentChannel == null) {
        return;
      }
      if (StateWatcher.instance().state() == AddonState.NO_CHANNEL
          || StateWatcher.instance().state() == AddonState.NOT_LIVE) {
        return;
      }
      StateWatcher.instance().state(AddonState.LIVE);
    });
    ThreadSafe.executeOnRenderThread(() -> {
      this.texture.generate();
    });
    Laby.fireEvent(new StreamServiceInitializeEvent(this.stream, this.texture));
    this.applyRunningMatch();
  }

  @Override
  public void openStream(ClientChannel clientChannel) {
    if (this.stream == null) {
      return;
    }
    if (this.timeout.shouldShutdown()) {
      // We can't open a stream if the timeout is active
      return;
    }

    Channel channel = ((DefaultClientChannel) clientChannel).channel();
    StreamResolution preferred = this.getPreferredResolution();
    // selectResolution may return another resolution when the channel lacks the preferred one; the
    // chosen one decides the URL and whether video is enabled.
    StreamResolution resolution = channel.selectResolution(preferred);
    if (resolution != preferred) {
      this.logger.info("Choosing " + resolution + " instead of " + preferred + " for " +
          channel.channelName() + " as it doesn't support " + preferred);
    }
    String url = channel.url(resolution);
    if (url == null) {
      this.logger.info("No URL available for " + channel.channelName() + " @ " + resolution );
      return;
    }

    // Only the current source is compared: if that same URL and resolution are playing, just the
    // video flag is applied again and the stream is not restarted.
    DefaultStreamSource currentChannel = this.currentChannel;
    if (currentChannel != null && url.equals(currentChannel.url())
        && resolution == currentChannel.internalResolution()) {
      this.logger.info("Not opening VideoStream for " + channel.channelName() + " @ " +
          resolution + " again as it is already opened");
      this.stream.setVideoEnabled(resolution.hasVideo());
      return;
    }

    // The old stream is stopped first, and the fallback URL comes from the new channel, replacing
    // any left from an earlier open.
    this.closeStream();

    DefaultStreamSource source = new DefaultStreamSource(clientChannel, resolution);
    this.logger.info("Opening VideoStream for " + source + ": " + url);

    this.fallbackUrl = channel.fallbackUrl();
    this.resolveAndOpenStream(channel, resolution, url, source);
  }

  /**
   * URLs a resolver accepts are turned into one or two playable URLs first. A resolve failure is
   * logged and handled like a player error without resolving again, so it may still open the
   * fallback directly once. Other URLs open as they are, with no second URL.
   */
  private void resolveAndOpenStream(
      Channel channel,
      StreamResolution resolution,
      String url,
      DefaultStreamSource source
  ) {
    if (this.resolvers.canResolve(url)) {
      this.resolvers.resolve(url, source.resolution())
          .exceptionally(throwable -> {
            this.logger.error("Failed to resolve URL {} @ {}", url, source.resolution(), throwable);
            return null;
          })
          .thenAccept(resolved -> {
            if (resolved != null) {
              this.logger.info("The URL {} @ {} has been resolved", url, source.resolution());
              this.openStream(channel, resolution, resolved.getUrl(), resolved.getSecondUrl(), source);
            } else {
              this.error(false, source);
            }
          });
    } else {
      this.openStream(channel, resolution, url, null, source);
    }
  }

  /**
   * Because openingChannel is assigned after open(), any status callback delivered while open()
   * runs still sees the previous opening source.
   */
  private void openStream(
      Channel channel,
      StreamResolution resolution,
      String url,
      String secondUrl,
      DefaultStreamSource source
  ) {
    // The source stays opening until playing() makes it current. The fallback URL, set once per
    // channel open, is kept for a single retry.
    this.timeout.require();
    this.stream.setVideoEnabled(resolution.hasVideo());
    this.stream.open(url, secondUrl);
    this.openingChannel = source;
  }

  @Override
  public void applyRunningMatch() {
    // With no stream-visible matches the state becomes NOT_LIVE and the stream stops. Otherwise
    // the settings choose a channel from the matches; it is opened if the addon is enabled, else
    // the state becomes NO_CHANNEL and the stream stops. applyingMatch stays true until the
    // chosen-channel future completes.
    this.executor.execute(() -> {
      this.applyingMatch = true;
      Match[] matches = this.competitionService.current().getStreamVisibleMatches();
      if (matches.length == 0) {
        StateWatcher.instance().state(AddonState.NOT_LIVE);
        this.closeStream();
        this.applyingMatch = false;
        return;
      }

      WorldCupAddon.instance()
          .settings()
          .chooseChannel(matches)
          .thenAccept(channel -> {
            if (channel != null && this.configuration.enabled().get()) {
              this.openStream(channel);
              this.applyingMatch = false;
            } else {
              // No channel to open
              StateWatcher.instance().state(AddonState.NO_CHANNEL);
              this.closeStream();
              this.applyingMatch = false;
            }
          });
    });
  }

  @Override
  public void closeStream() {
    if (this.stream == null) {
      return;
    }
    this.stream.stop();
  }

  @Override
  public boolean isInitialized() {
    return this.stream != null;
  }

  @Override
  public StreamServiceTimeout timeout() {
    return this.timeout;
  }

  @Override
  public void updateAudioSourcePosition(float x, float y, float z, int radius) {
    // getDistanceTo returns the squared distance, or -1 when there is no camera.
    float distance = this.getDistanceTo(x, y, z);
    if (distance == -1F) {
      return;
    }

    // ensure it is transformed to 0F <= volume <= 1.0F
    float volume = 1F - Math.min(1F, distance / (radius * radius));

    // transform the volume to a more appropriate curve
    volume = 1F - (float) Math.exp(-4F * volume);
    // The squared distance is compared with the squared radius: a source 5 units away with radius
    // 10 gives 25/100, linear volume 0.75, curved 1 - e^-3 ≈ 0.95; at or beyond the radius the
    // volume is 0. Only the loudest source since the last tick is kept.
    if (this.audioSourceVolume == -1F || volume > this.audioSourceVolume) {
      this.audioSourceVolume = volume;
    }

    this.timeLastAudio3DUpdated = TimeUtil.getCurrentTimeMillis();
  }

  @Override
  public void updateAudioSourceUI() {
    // UI audio stays active for 500 ms of ticks, so this must be called repeatedly to keep the
    // stream audible at full volume.
    this.timeLastAudioUIUpdated = TimeUtil.getCurrentTimeMillis();
  }

  @Override
  public void opening() {
    StateWatcher.instance().state(AddonState.LOADING_STREAM);
  }

  @Override
  public void playing() {
    // Promotes the opening source to current; a repeated playing() with nothing opening leaves the
    // current source unchanged.
    if (this.openingChannel != null) {
      this.currentChannel = this.openingChannel;
      this.openingChannel = null;
    }
  }

  @Override
  public void paused() {
    // A pause is reported as STREAM_FAILED and playback resumes right away; the image listener
    // sets LIVE again once images arrive.
    StateWatcher.instance().state(AddonState.STREAM_FAILED);
    this.stream.play();
  }

  @Override
  public void stopped() {
    // NO_CHANNEL and NOT_LIVE are kept so the lookup's own result is not overwritten; any other
    // state becomes LOADING_STREAM while the next match lookup runs.
    if (StateWatcher.instance().state() != AddonState.NO_CHANNEL
        && StateWatcher.instance().state() != AddonState.NOT_LIVE) {
      StateWatcher.instance().state(AddonState.LOADING_STREAM);
    }
    this.currentChannel = null;
    this.fallbackUrl = null;
    if (!this.applyingMatch) {
      this.applyRunningMatch();
    }
  }

  @Override
  public void error() {
    // Only errors while a source is opening are handled; with nothing opening the callback does
    // nothing.
    DefaultStreamSource source = this.openingChannel;
    if (source != null) {
      this.error(true, source);
    }
  }

  /**
   * With no fallback left the state becomes STREAM_FAILED and both sources are cleared. Otherwise
   * the fallback is consumed first, so a second failure ends in STREAM_FAILED. It goes through
   * resolving only when allowResolve is true, that is when the player reported the error rather
   * than a resolver.
   */
  private void error(boolean allowResolve, DefaultStreamSource source) {
    String fallbackUrl = this.fallbackUrl;
    if (fallbackUrl == null) {
      StateWatcher.instance().state(AddonState.STREAM_FAILED);
      this.currentChannel = null;
      this.openingChannel = null;
      return;
    }

    this.fallbackUrl = null;
    this.logger.info("Failed to open VideoStream for " + source + ", trying fallback: " +
        fallbackUrl);

    if (allowResolve) {
      this.resolveAndOpenStream(source.internalChannel(), source.internalResolution(), fallbackUrl, source);
    } else {
      this.openStream(source.internalChannel(), source.internalResolution(), fallbackUrl, null, source);
    }
  }

  /**
   * Squared distance avoids a square root; since it is never negative, -1 cannot be mistaken for a
   * real distance.
   */
  private float getDistanceTo(float x, float y, float z) {
    MinecraftCamera camera = Laby.labyAPI().minecraft().getCamera();
    if (camera == null) {
      return -1F;
    }

    FloatVector3 cameraPosition = camera.position();

    float cameraX = cameraPosition.getX();
    float cameraY = cameraPosition.getY();
    float cameraZ = cameraPosition.getZ();

    return (x - cameraX) * (x - cameraX)
        + (y - cameraY) * (y - cameraY)
        + (z - cameraZ) * (z - cameraZ);
  }
}
