/*
 * Plays several voice streams at once, each in its own buffered source keyed by UUID, with
 * optional 3D positioning. A frame follows a fixed order. First, prepare binds the context to the
 * calling thread and sets the listener. Then writeSource creates or feeds sources. Finally, upload
 * restarts idle sources and releases the context. Sources that get no write for five minutes are
 * deleted the next time any source is written. Distance settings are kept in fields and applied to
 * a source on every write to it.
 */
package net.draravo.addons.voicechat.openal;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.audio.device.DeviceInformation;
import net.draravo.addons.voicechat.api.audio.device.exception.DeviceException;
import net.draravo.addons.voicechat.api.audio.device.io.AbstractDevice;
import net.draravo.addons.voicechat.api.audio.device.io.OutputDevice3D;
import net.draravo.addons.voicechat.api.audio.device.util.ChannelType;
import net.draravo.addons.voicechat.api.audio.device.util.Format;
import net.draravo.addons.voicechat.openal.api.ALBufferedSource;
import net.draravo.addons.voicechat.openal.api.ALContext;
import net.draravo.addons.voicechat.openal.api.ALSource;
import net.draravo.addons.voicechat.openal.api.ALSpeaker;
import net.draravo.api.util.math.MathHelper;
import net.draravo.api.util.math.Quaternion;
import net.draravo.api.util.math.vector.FloatVector3;
import net.draravo.api.util.time.TimeUtil;

import org.jetbrains.annotations.NotNull;

public class OpenALOutputDevice extends AbstractDevice implements OutputDevice3D {

  /**
   * Both maps share the same keys. timestamps holds the time of each source's last write, in
   * milliseconds.
   */
  private final Map<UUID, ALBufferedSource> sources = new HashMap<>();
  private final Map<UUID, Long> timestamps = new HashMap<>();
  private ALSpeaker speaker;
  private ALContext context;

  private final int sampleRate;
  private final int bufferSize;

  // Positions etc
  private FloatVector3 position;
  private FloatVector3 direction;

  private float maxDistance;
  private float referenceDistance;
  private float rolloffFactor;

  public OpenALOutputDevice(@NotNull DeviceInformation information) {
    super(information);
    Format format = information.getFormat();
    this.sampleRate = format.getSampleRate();
    // The buffer size comes from the 20 ms process interval and the format given at construction,
    // not the format passed to open.
    this.bufferSize = format.getBufferSizeForMs((int) this.getProcessIntervalMs());
  }

  @Override
  public void open(Format format, int bufferSize) throws DeviceException {
    if (this.isOpen()) {
      throw new DeviceException(this, "Device is already open");
    }

    this.speaker = new ALSpeaker();
    boolean success = this.speaker.open(this.information.getIdentifier().getDeviceId());
    if (!success) {
      this.logging.error("Failed to find target device " + this.information.getIdentifier() + ", using default");
      success = this.speaker.open(ALSpeaker.getDefaultName());
      if (!success) {
        throw new DeviceException(this, "Couldn't find any device with the specified format: " + format);
      }
    }

    this.context = new ALContext(this.speaker);

    super.open(format, bufferSize);
  }


  @Override
  public void prepare(int bufferSize) {
    this.prepare(false, FloatVector3.ZERO, Quaternion.ONE, bufferSize);
  }

  @Override
  public void prepare(FloatVector3 position, Quaternion orientation, int bufferSize) {
    this.prepare(true, position, orientation, bufferSize);
  }

  private void prepare(boolean stereo, FloatVector3 position, Quaternion orientation, int bufferSize) {
    // Binds the context to this thread. upload releases it again, so the two calls must bracket
    // every write.
    this.context.setThreadContext();

    // Yaw is shifted by 90 degrees and pitch is ignored, which gives a flat direction. Yaw 0 gives
    // (0, 0, 1) and yaw 90 gives (-1, 0, 0).
    float yawRad = MathHelper.toRadiansFloat(orientation.getYaw() + 90);
    this.direction = new FloatVector3(MathHelper.cos(yawRad), 0.0F, MathHelper.sin(yawRad));
    this.position = position;

    for(ALBufferedSource bufSource : this.sources.values()) {
      bufSource.resetDirty();
    }
  }

  @Override
  public boolean isSourceWriteable(UUID id) {
    ALBufferedSource bufferedSource = this.sources.get(id);
    // An unknown id counts as writeable, because the first write creates its source.
    return bufferedSource == null ? true : bufferedSource.isWriteable();
  }

  @Override
  public void writeSource(UUID id, ChannelType type, short[] in, int offset, int length, double volume, FloatVector3 sourcePosition) {
    // A new source is built with the channel type of the first write for its id.
    ALBufferedSource source = this.sources.computeIfAbsent(id, uuid -> {
      ALBufferedSource bufferSrc = new ALBufferedSource(this.sampleRate, this.bufferSize, 32, 1, type);
      ALSource newSource = bufferSrc.source();
      newSource.setLooping(false);
      newSource.setDistanceModel(ALSource.DistanceModel.EXPONENT_CLAMPED);
      newSource.setMinGain(0.0F);
      return bufferSrc;
    });

    ALSource sourceRef = source.source();
    // A source that no longer exists is skipped and its timestamp is not refreshed. It therefore
    // becomes eligible for removal five minutes after its last accepted write.
    if(!sourceRef.exists()) {
      return;
    }

    sourceRef.setRolloffFactor(this.rolloffFactor);
    sourceRef.setMaxDistance(this.maxDistance);
    sourceRef.setReferenceDistance(this.referenceDistance);
    // Gain and its cap both scale volume by four, so volume 0.5 gives a gain of 2.0 with a maximum
    // of 2.0.
    sourceRef.setGain((float) volume * 4);
    sourceRef.setMaxGain((float) volume * 4);

    source.setListenerOrientation(this.direction);
    source.setListenerPosition(this.position);

    source.setPosition(sourcePosition);
    source.write(type, in, offset, length);
    this.checkTimeout(id);
  }

  private void checkTimeout(UUID id) {
    this.timestamps.put(id, TimeUtil.getCurrentTimeMillis());
    this.timestamps.entrySet().removeIf(entry -> {
      long time = entry.getValue();
      // 5 * 60 * 1000 is 300000 ms. The check runs only inside writeSource, so idle sources stay
      // until some source is written.
      boolean remove = TimeUtil.getCurrentTimeMillis() - time > 5 * 60 * 1000;
      if(remove) {
        ALBufferedSource removed = this.sources.remove(entry.getKey());
        if(removed != null && removed.exists()) {
          removed.delete();
        }
      }

      return remove;
    });
  }


  @Override
  public void upload() {
    // Sources whose dirty flag is clear drop their processed buffers. Once such a source is idle,
    // it is flushed and restarted with play.
    for(ALBufferedSource bufSource : this.sources.values()) {
      if(!bufSource.source().exists()) {
        continue;
      }

      if (!bufSource.isDirty()) {
        bufSource.unqueueProcessedBuffers();
        if (bufSource.isIdle()) {
          bufSource.flush();
          bufSource.source().play();
        }
      }
    }

    this.context.releaseThreadContext();
  }

  @Override
  public void writeSource(UUID id, ChannelType type, short[] in, int offset, int length, double volume) {
    // With no position given, the source is placed at the listener position set by the last
    // prepare.
    this.writeSource(id, type, in, offset, length, volume, this.position);
  }

  @Override
  public void write(short[] in, int offset, int length) {
    throw new UnsupportedOperationException("Use writeSource instead");
  }

  @Override
  public void flush() {
  }

  @Override
  public void close() {
    // The cleanup depends on isOpen, which looks only at speaker and context, so it still runs
    // after the base close.
    super.close();
    if (this.isOpen()) {
      for (ALBufferedSource source : this.sources.values()) {
        if(source.exists()) {
          source.delete();
        }
      }
      this.sources.clear();
      this.timestamps.clear();
      this.context.destroy();
      this.speaker.close();
    }
    this.speaker = null;
  }

  @Override
  public boolean isOpen() {
    // Counting as open needs both an open speaker and a context that has not been destroyed. close
    // destroys the context and drops the speaker.
    return this.speaker != null && this.speaker.isOpen() && this.context != null && !this.context.isDestroyed();
  }

  @Override
  public long getProcessIntervalMs() {
    return 20L;
  }

  @Override
  public boolean isActive() {
    // Playback has no separate running state: it is always reported active, and start and stop do
    // nothing.
    return true;
  }

  @Override
  public void start() {
  }

  @Override
  public void stop() {
  }

  @Override
  public void setMaxDistance(float maxDistance) {
    this.maxDistance = maxDistance;
  }

  @Override
  public void setReferenceDistance(float referenceDistance) {
    this.referenceDistance = referenceDistance;
  }

  @Override
  public void setRolloffFactor(float rolloffFactor) {
    this.rolloffFactor = rolloffFactor;
  }
}
