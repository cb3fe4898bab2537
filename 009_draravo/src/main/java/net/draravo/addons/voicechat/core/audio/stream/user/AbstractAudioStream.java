/*
 * Decodes incoming Opus packets for one remote speaker into sample frames and hands them to an
 * audio reader in segment-number order. queueEncodedData decodes at once but wraps the insertion
 * into the ordered frame queue in a task, so frames reach that queue only when collect() runs
 * those tasks. Each decoded frame is also written to the visual buffer on the render thread. The
 * heartbeat time, refreshed by initialize() and every accepted packet, drives isTalking, the
 * talking-state events fired from tick and canShutdown. initialize() must run first: until then
 * the decoder and post-processor are null, packets are dropped and tick would fail.
 */
package net.draravo.addons.voicechat.core.audio.stream.user;

import java.util.PriorityQueue;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.draravo.addons.voicechat.api.audio.opus.OpusDecoder;
import net.draravo.addons.voicechat.api.audio.opus.OpusFactory;
import net.draravo.addons.voicechat.api.audio.stream.user.AudioFrame;
import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.audio.stream.user.player.effect.AudioPostProcessor;
import net.draravo.addons.voicechat.api.audio.util.Sample;
import net.draravo.addons.voicechat.api.audio.util.VisualBuffer;
import net.draravo.addons.voicechat.api.configuration.FocusedUsers;
import net.draravo.addons.voicechat.api.event.stream.AudioStreamTalkingStateChangedEvent;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.api.Laby;
import net.draravo.api.util.ThreadSafe;
import net.draravo.api.util.time.TimeUtil;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractAudioStream implements AudioStream {

  /**
   * A stream counts as talking for 100 ms after the last heartbeat.
   */
  private static final long TALK_TIMEOUT = 100;
  /**
   * After 3000 ms without a heartbeat the stream may shut down, provided the post-processor also
   * allows closing.
   */
  private static final long SHUTDOWN_TIMEOUT = 3000;

  /**
   * Frame insertions waiting for collect(); a concurrent deque lets one thread add tasks while
   * another polls them.
   */
  private final Queue<Runnable> runnables = new ConcurrentLinkedDeque<>();
  /**
   * Plain PriorityQueue ordered by segment number, smallest at the head.
   */
  private final Queue<AudioFrame> queue;
  private final VisualBuffer visualBuffer;
  protected final UUID id;
  private final OpusFactory opusFactory;
  private OpusDecoder decoder;

  private boolean closed;

  private final long timeCreation;
  /**
   * Subclasses read this to apply their own talk timeout.
   */
  protected long timeLastHeartbeat;

  private long txSize;
  private long rxSize;

  private int txPackets;
  private int rxPackets;

  private AudioFrame lastFrame;
  private boolean lastTalking = false;

  protected AudioPostProcessor postProcessor;

  public AbstractAudioStream(UUID id, OpusFactory opusFactory) {
    this.id = id;
    this.opusFactory = opusFactory;

    this.visualBuffer = new VisualBuffer();
    this.timeCreation = TimeUtil.getCurrentTimeMillis();
    // Ascending segment order means a late packet is read before newer ones already queued: with
    // segments 7 and then 5 queued, peek returns 5.
    this.queue = new PriorityQueue<>((first, second) -> {
      if (first == null) {
        return -1;
      }

      if (second == null) {
        return 1;
      }

      return Long.compare(first.getSegmentNumber(), second.getSegmentNumber());
    });
  }

  @Override
  public void initialize() {
    this.decoder = this.opusFactory.createDecoder();
    // Called here rather than in the constructor, so subclass overrides can use subclass fields
    // that are assigned only after super() returns.
    this.postProcessor = this.createAudioPostProcessor();

    // The initial heartbeat makes a new stream count as talking for the first timeout and keeps it
    // from being shut down immediately.
    this.makeHeartbeat();
  }

  protected AudioPostProcessor createAudioPostProcessor() {
    return AudioPostProcessor.NONE;
  }

  @Override
  public int available() {
    // Sums the remaining samples of every queued frame, not just the head frame.
    int available = 0;
    for (AudioFrame frame : this.queue) {
      available += frame.available();
    }

    return available;
  }

  @Override
  public void read(short[] out, int offset, int length) {
    // Reads only from the head frame, so the caller must not ask for more than that frame still
    // holds; DefaultAudioFrame throws in that case.
    AudioFrame frame = this.queue.peek();
    if (frame == null) {
      throw new IllegalStateException("No frame available");
    }

    frame.read(out, offset, length);
    // A partly read frame stays at the head; only a fully consumed one is removed, so the next
    // peek moves on to the following segment.
    if (frame.available() == 0) {
      this.queue.remove(frame);
    }
  }

  @Override
  public void collect() {
    // Loops until the deque is empty, so tasks added while it drains are also run in this call.
    while (!this.runnables.isEmpty()) {
      Runnable task = this.runnables.poll();
      if (task != null) {
        task.run();
      }
    }
  }

  @Override
  public void tick() {
    this.postProcessor.tick();
    boolean talking = this.isTalking();

    // The event fires only on a change; because lastTalking starts false, the first tick after a
    // packet fires a true event.
    if (talking != this.lastTalking) {
      this.lastTalking = talking;
      Laby.fireEvent(new AudioStreamTalkingStateChangedEvent(this, talking));
    }
  }

  @Override
  public boolean isTalking() {
    return this.timeLastHeartbeat + TALK_TIMEOUT > TimeUtil.getCurrentTimeMillis();
  }

  @Override
  public boolean canShutdown() {
    // Example: with the last heartbeat at 10000 ms, the timeout part becomes true once the clock
    // passes 13000 ms.
    boolean timeout = this.timeLastHeartbeat + SHUTDOWN_TIMEOUT
        < TimeUtil.getCurrentTimeMillis();
    return timeout && this.postProcessor.canClose();
  }

  private void makeHeartbeat() {
    this.timeLastHeartbeat = TimeUtil.getCurrentTimeMillis();
  }

  @Override
  public void queueEncodedData(byte[] encoded, long segmentNumber) {
    // Drops packets when more than 15 frames are queued or pending, when the packet is empty,
    // before initialize() or after close().
    if (this.queue.size() + this.runnables.size() > 15 || encoded.length == 0
        || this.decoder == null || this.closed) {
      return;
    }

    // Decoding happens on the calling thread before anything is queued; the segment number is kept
    // with the samples for ordering.
    short[] samples = this.decoder.decode(encoded);

    AudioFrame frame = new DefaultAudioFrame(samples, segmentNumber);
    // The frame is not readable until collect() runs this task.
    this.runnables.add(() -> {
      this.queue.add(frame);
    });

    // The visual buffer receives the same sample array that is queued for playback.
    ThreadSafe.executeOnRenderThread(() -> {
      this.visualBuffer.write(frame.buffer());
    });

    // lastFrame is set at once, even though the frame joins the queue only at the next collect().
    this.lastFrame = frame;
    this.makeHeartbeat();
  }

  @Override
  public void close() {
    // Pending tasks are discarded too, so frames decoded before close never reach the queue; the
    // closed flag then makes queueEncodedData drop further packets.
    this.queue.clear();
    this.runnables.clear();
    this.postProcessor.close();
    this.lastFrame = null;

    this.closed = true;
    // The decoder is null if initialize() never ran.
    if (this.decoder != null && !this.decoder.isClosed()) {
      this.decoder.close();
    }
  }

  @Override
  public VisualBuffer visualBuffer() {
    return this.visualBuffer;
  }

  /**
   * Adds one packet and its length to the running receive totals; the send counter below works the
   * same way.
   */
  public void incrementRX(long length) {
    this.rxSize += length;
    this.rxPackets++;
  }

  public void incrementTX(long length) {
    this.txSize += length;
    this.txPackets++;
  }

  /**
   * Returns the amount of packages received
   */
  public int getRxPackets() {
    return this.rxPackets;
  }

  /**
   * Returns the amount of packages sent
   */
  public int getTxPackets() {
    return this.txPackets;
  }

  /**
   * Returns the size of all the packages received
   */
  public long getRxSize() {
    return this.rxSize;
  }

  /**
   * Returns the size of all the packages sent
   */
  public long getTxSize() {
    return this.txSize;
  }

  public long getTimeCreation() {
    return this.timeCreation;
  }

  @Override
  public boolean isClosed() {
    return this.closed;
  }

  @Override
  public double getVolume() {
    VoiceChatAddon voiceChat = VoiceChatAddon.INSTANCE;
    FocusedUsers focusedUsers = voiceChat.referenceStorage().focusedUsers();
    DefaultVoiceChatConfiguration config = (DefaultVoiceChatConfiguration) voiceChat.configuration();

    // Slider values are converted to decibels and added, which multiplies the gains: the per-user
    // slider and the output slider both apply.
    double decibel = Sample.sliderToDecibel(config.getVolumeOf(this.id))
        + Sample.sliderToDecibel(config.outputVolume().get());

    // While focus mode is active, focused users get the increase setting added and all others the
    // decrease setting.
    if (focusedUsers.isActive()) {
      boolean isFocused = focusedUsers.isFocused(this.id);

      decibel += Sample.sliderToDecibel(isFocused
          ? config.focusVolumeIncrease().get() : config.focusVolumeDecrease().get());
    }

    // Converts the summed decibels back to a linear gain factor.
    return Sample.decibelToGain(decibel);
  }

  @Override
  @NotNull
  public AudioPostProcessor getPostProcessor() {
    return this.postProcessor;
  }

  @Override
  public AudioFrame getLastFrame() {
    return this.lastFrame;
  }

  @Override
  public UUID getId() {
    return this.id;
  }
}
