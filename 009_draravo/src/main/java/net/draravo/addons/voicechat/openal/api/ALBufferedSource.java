/*
 * Streams short PCM chunks through one OpenAL source by cycling a ring of buffers. write reclaims
 * finished buffers, primes the queue with silence when playback has stalled, queues the new chunk
 * and restarts playback. The ring size caps how many chunks can wait. The dirty flag records that
 * audio was written since the caller last reset it.
 */
package net.draravo.addons.voicechat.openal.api;

import net.draravo.addons.voicechat.api.audio.device.util.ChannelType;
import net.draravo.api.util.math.vector.FloatVector3;

public class ALBufferedSource
{

  private final int sampleRate;
  private final int bufferSize;
  private final int flushLoops;
  private final ChannelType channelType;
  private final ALSource source;
  private final ALBuffer buffer;

  /**
   * Next ring slot to fill; it advances round-robin, so with 4 buffers the slots go 0, 1, 2, 3, 0.
   */
  private int bufferIndex = 0;
  private boolean dirty;

  public ALBufferedSource(int sampleRate, int bufferSize, int buffers, int flushLoops,
      ChannelType channelType)
  {
    this.sampleRate = sampleRate;
    this.bufferSize = bufferSize;
    this.flushLoops = flushLoops;
    this.channelType = channelType;

    this.source = new ALSource();
    this.source.setLooping(false);
    this.source.setDistanceModel(ALSource.DistanceModel.INVERSE_CLAMPED);
    this.buffer = new ALBuffer(buffers);
  }

  public void setPosition(FloatVector3 position)
  {
    this.source.setPosition(position.getX(), position.getY(), position.getZ());
  }

  public void setListenerPosition(FloatVector3 position)
  {
    this.source.setListenerPosition(position.getX(), position.getY(), position.getZ());
  }

  public void setListenerOrientation(FloatVector3 direction)
  {
    this.source.setListenerOrientation(direction.getX(), direction.getY(), direction.getZ(),
        0.0f, 1.0f, 0.0f);
  }

  public void write(ChannelType channelType, short[] samples, int offset, int length)
  {
    if (channelType != this.channelType)
    {
      throw new IllegalArgumentException(
          "Channel type mismatch: got " + channelType + " but expected " + this.channelType);
    }

    this.unqueueProcessedBuffers();

    // Idle is sampled before writing so that play is only called when the source had stopped or
    // drained; a playing source keeps consuming the queue by itself.
    boolean idle = this.isIdle();
    if (idle)
    {
      this.flush();
    }

    this.write0(channelType, samples, offset, length);

    this.dirty = true;

    if (idle)
    {
      this.source.play();
    }
  }

  private void write0(ChannelType channelType, short[] samples, int offset, int length)
  {
    int queued = this.source.getQueuedBuffers();
    // When every buffer is queued, playback jumps ahead by all but flushLoops buffers to drop the
    // backlog. For example, 8 queued, 2 flush loops and 960-sample buffers move the offset by 6 *
    // 960 = 5760 samples, after which the skipped buffers count as processed and are unqueued.
    if (queued >= this.buffer.getSize())
    {
      int sampleOffset = this.source.getSampleOffset();
      int buffersToSkip = queued - this.flushLoops;
      this.source.setSampleOffset(sampleOffset + buffersToSkip * this.bufferSize);
      this.unqueueProcessedBuffers();
    }

    // Only an array longer than length is trimmed, copying length samples starting at offset.
    if (samples.length > length)
    {
      short[] newSamples = new short[length];
      System.arraycopy(samples, offset, newSamples, 0, length);
      samples = newSamples;
    }

    ALBuffer.FormatType format = ALBuffer.FormatType.fromChannels(channelType.getChannels(), 16);

    this.buffer.write(this.bufferIndex, format, samples, this.sampleRate);
    this.source.queueBuffer(this.buffer, this.bufferIndex);

    this.bufferIndex = (this.bufferIndex + 1) % this.buffer.getSize();
  }

  public void unqueueProcessedBuffers()
  {
    int processed = this.source.getProcessedBuffers();
    for (int i = 0; i < processed; i++)
    {
      this.source.unqueueBuffer();
    }
  }

  public void flush()
  {
    // Queues flushLoops buffers of zeros, each bufferSize samples long, as a lead of silence
    // before real audio.
    for (int i = 0; i < this.flushLoops; i++)
    {
      this.write0(this.channelType, new short[this.bufferSize], 0, this.bufferSize);
    }
  }

  public boolean isIdle()
  {
    ALSource.State state = this.source.getState();
    int queued = this.source.getQueuedBuffers();
    return state == ALSource.State.INITIAL || state == ALSource.State.STOPPED
        || state == ALSource.State.PAUSED || queued <= 0;
  }

  public boolean isDirty()
  {
    return this.dirty;
  }

  public void resetDirty()
  {
    this.dirty = false;
  }

  public boolean isWriteable()
  {
    return this.source.getQueuedBuffers() < this.buffer.getSize();
  }

  public ALSource source()
  {
    return this.source;
  }

  public ALBuffer buffer()
  {
    return this.buffer;
  }

  public boolean exists()
  {
    return this.source.exists();
  }

  public void delete()
  {
    // Processed buffers are detached before the source is deleted; the ALBuffer names are not
    // deleted here.
    this.unqueueProcessedBuffers();
    this.source.delete();
  }
}
