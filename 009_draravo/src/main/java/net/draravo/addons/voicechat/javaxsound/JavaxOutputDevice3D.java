/*
 * Mixes several audio sources into one interleaved stereo block per cycle. prepare must run first
 * in each cycle: it stores the listener's position and orientation and clears or resizes the mix
 * buffer. Each writeSource call then adds one source into the mix with separate left and right
 * gains, and upload writes the finished block to the line. For positional sources, the gains come
 * from distance attenuation, set through the three distance setters, and from the source's
 * direction relative to the listener's yaw.
 */
package net.draravo.addons.voicechat.javaxsound;

import java.util.Arrays;
import java.util.UUID;

import net.draravo.addons.voicechat.api.audio.device.DeviceInformation;
import net.draravo.addons.voicechat.api.audio.device.io.OutputDevice3D;
import net.draravo.addons.voicechat.api.audio.device.util.ChannelType;
import net.draravo.api.util.math.MathHelper;
import net.draravo.api.util.math.Quaternion;
import net.draravo.api.util.math.vector.FloatVector3;

import org.jetbrains.annotations.NotNull;

public class JavaxOutputDevice3D extends JavaxOutputDevice implements OutputDevice3D {

  /**
   * Interleaved left/right mix for the current cycle, sized as the buffer size times the format's
   * channel count.
   */
  private short[] samples;
  private int bufferSize;

  private FloatVector3 position;
  private Quaternion orientation;

  private float referenceDistance;
  private float rolloffFactor;
  private float maxDistance;

  public JavaxOutputDevice3D(@NotNull DeviceInformation information) {
    super(information);
  }

  public void prepare(FloatVector3 position, Quaternion orientation, int bufferSize) {
    this.position = position;
    this.orientation = orientation;
    this.bufferSize = bufferSize;

    var channels = this.information.getFormat().getChannels();
    var size = bufferSize * channels;

    // The array is kept and zeroed when its size is unchanged, so each cycle starts from silence.
    if (this.samples == null || this.samples.length != size) {
      this.samples = new short[size];
    } else {
      Arrays.fill(this.samples, (short) 0);
    }
  }

  public boolean isSourceWriteable(UUID id) {
    return true;
  }

  /**
   * A source with no position plays at the same volume on both sides, with no distance falloff.
   */
  public void writeSource(UUID id, ChannelType type, short[] in, int offset, int length, double volume) {
    this.writeSource(type, in, offset, length, volume, volume);
  }

  public void writeSource(UUID id, ChannelType type, short[] in, int offset, int length, double volume, FloatVector3 sourcePosition) {

    // Calculate distance to player
    var distanceToPlayer = Math.sqrt(MathHelper.distanceSquared(sourcePosition.getX(), sourcePosition.getY(), sourcePosition.getZ(), this.position.getX(), this.position.getY(), this.position.getZ()));
    // Clamping keeps the gain at 1 inside the reference distance and fixed beyond the maximum
    // distance. For example, with a reference of 2, a rolloff of 1 and a source 8 away, the gain
    // is (8/2)^-1 = 0.25.
    var distance = MathHelper.clamp(distanceToPlayer, this.referenceDistance, this.maxDistance);
    var distanceVolume = Math.pow(distance / this.referenceDistance, -this.rolloffFactor);

    // Calculate volume changes for each channel based on the direction of the audio source
    var rotationRadians = distanceToPlayer == 0 ? (Math.PI / 2) : MathHelper.radiansToTarget(this.orientation.getYaw(), this.position.getX(), this.position.getZ(), sourcePosition.getX(), sourcePosition.getZ());
    var angleDependency = Math.cos(rotationRadians);
    // Each side ranges from 0 to 1. A cosine of 1 gives left 0 and right 1, and a cosine of -1
    // gives the reverse.
    var left = MathHelper.clamp(1 - angleDependency, 0, 1) * distanceVolume;
    var right = MathHelper.clamp(1 + angleDependency, 0, 1) * distanceVolume;

    this.writeSource(type, in, offset, length, left * volume, right * volume);
  }

  private void writeSource(ChannelType type, short[] in, int offset, int length, double volumeLeft, double volumeRight) {
    if (length != this.bufferSize * type.getChannels()) {
      throw new IllegalArgumentException("Length of input buffer does not match buffer size");
    }

    if(type == ChannelType.MONO) {
      for(var i = 0; i < length; i++) {
        // Each mono sample goes to both output channels with separate gains. The values are added
        // into the existing mix and clamped to the short range.
        this.samples[i * 2] = mix(this.samples[i * 2], in[offset + i] * volumeLeft);
        this.samples[i * 2 + 1] = mix(this.samples[i * 2 + 1], in[offset + i] * volumeRight);
      }
    } else {
      for (var i = 0; i < length; i += 2) {
        this.samples[i] = mix(this.samples[i], in[offset + i] * volumeLeft);
        this.samples[i + 1] = mix(this.samples[i + 1], in[offset + i + 1] * volumeRight);
      }
    }
  }

  private static short mix(short current, double value) {
    // Adds onto what earlier sources wrote and clamps instead of wrapping. For example, 30000 plus
    // 5000 stays at 32767.
    return (short) MathHelper.clamp(current + value, Short.MIN_VALUE, Short.MAX_VALUE);
  }

  public void upload() {
    if (!this.isOpen()) {
      throw new IllegalStateException("Device is not open");
    }

    this.write(samples, 0, samples.length);
  }

  public  long getProcessIntervalMs() {
    return 10;
  }

  public void setReferenceDistance(float referenceDistance) {
    this.referenceDistance = referenceDistance;
  }

  public void setRolloffFactor(float rolloffFactor) {
    this.rolloffFactor = rolloffFactor;
  }

  public void setMaxDistance(float maxDistance) {
    this.maxDistance = maxDistance;
  }
}
