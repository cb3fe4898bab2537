/*
 * Buffers incoming audio chunks ordered by timestamp and hands them out through drain, tracking
 * liveness with a heartbeat. addAudioData does not touch dataQueue directly: it queues a runnable,
 * and the chunk enters dataQueue only when doRun executes it. The stream is finished once no data
 * has arrived for 1 s with an empty queue, or 5 s with data still pending; talkState follows from
 * that.
 */
package net.draravo.addons.voicechat.core.stream.user;

import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.draravo.addons.voicechat.api.audio.AudioData;
import net.draravo.addons.voicechat.api.audio.visual.VisualBuffer;
import net.draravo.addons.voicechat.api.stream.VoiceState;
import net.draravo.addons.voicechat.api.stream.user.AudioStream;
import net.draravo.api.Laby;

public class AbstractAudioStream implements AudioStream {

  private static final long EMPTY_TIME_OUT_VALUE = 1_000L;
  private static final long PENDING_TIME_OUT_VALUE = 5_000L;

  private final Queue<Runnable> runnables = new ConcurrentLinkedDeque<>();
  private final Queue<AudioData> dataQueue;
  private final VisualBuffer visualBuffer;

  private long timeCreation;
  /**
   * Starts at 0, so a new stream counts as finished until its first addAudioData: 0 + 1000 < now.
   */
  private long lastHeartbeat;
  private long txSize;
  private long rxSize;
  private int txPackets;
  private int rxPackets;
  private short level;
  private boolean hiddenInUI;

  public AbstractAudioStream() {
    this.timeCreation = System.currentTimeMillis();
    // Earliest getTime() comes out first, so chunks arriving out of order are still played in
    // timestamp order.
    this.dataQueue = new PriorityQueue<>(
        (o1, o2) -> {
          if (o1 == null) {
            return -1;
          }

          if (o2 == null) {
            return 1;
          }

          return Long.compare(o1.getTime(), o2.getTime());
        }
    );
    this.visualBuffer = new VisualBuffer();
  }

  @Override
  public int drain(byte[] data) {
    // peek keeps a chunk queued until it is fully drained, so one chunk larger than data is spread
    // over several calls; an empty queue returns 0.
    AudioData audioData = this.dataQueue.peek();
    if (audioData == null) {
      return 0;
    }

    int length = audioData.drain(data);
    if (audioData.isFinished()) {
      this.dataQueue.remove(audioData);
    }

    return length;
  }

  @Override
  public void doRun() {
    while (!this.runnables.isEmpty()) {
      Runnable poll = this.runnables.poll();
      // poll returns null when the deque emptied after the isEmpty check; the loop condition then
      // ends it.
      if (poll == null) {
        continue;
      }

      poll.run();
    }
  }

  @Override
  public boolean isFinished() {
    // Example: last heartbeat at 10000 ms, so with an empty queue it is finished after 11000, and
    // with pending data after 15000.
    return this.lastHeartbeat + (this.dataQueue.isEmpty() ? EMPTY_TIME_OUT_VALUE
        : PENDING_TIME_OUT_VALUE) < System.currentTimeMillis();
  }

  private void makeHeartbeat() {
    this.lastHeartbeat = System.currentTimeMillis();
  }

  @Override
  public VoiceState talkState() {
    return this.isFinished() ? VoiceState.NOT_TALKING : VoiceState.TALKING;
  }

  @Override
  public void addAudioData(byte[] rawAudioData, long time) {
    AudioData data = new AudioData(rawAudioData, time);
    // Only this runnable adds to dataQueue, so data stays invisible to drain until doRun has run.
    this.runnables.add(() -> this.dataQueue.add(data));

    Laby.labyAPI().minecraft()
        .executeOnRenderThread(() -> this.visualBuffer.write(data.getAudioData()));

    // Every chunk refreshes the heartbeat, even one not yet moved into dataQueue.
    this.makeHeartbeat();
  }

  @Override
  public Queue<AudioData> getAudioDataQueue() {
    return this.dataQueue;
  }

  @Override
  public void clear() {
    this.dataQueue.clear();
    this.runnables.clear();
    // Heartbeat and traffic counters are kept; with the queue now empty, the 1 s timeout applies.
    this.level = 0;
  }

  @Override
  public VisualBuffer visualBuffer() {
    return this.visualBuffer;
  }

  /**
   * The RX and TX counters are plain fields with no synchronization.
   */
  public void incrementRX(long length) {
    this.rxSize += length;
    this.rxPackets++;
  }

  public void incrementTX(long length) {
    this.txSize += length;
    this.txPackets++;
  }

  @Override
  public void setHiddenInUI(boolean hiddenInUI) {
    this.hiddenInUI = hiddenInUI;
  }

  public int getRxPackets() {
    return this.rxPackets;
  }

  public int getTxPackets() {
    return this.txPackets;
  }

  public long getRxSize() {
    return this.rxSize;
  }

  public long getTxSize() {
    return this.txSize;
  }

  public long getTimeCreation() {
    return this.timeCreation;
  }

  @Override
  public boolean isHiddenInUI() {
    return this.hiddenInUI;
  }
}
