/*
 * Output device for positioned sources. Each source is keyed by UUID and gets samples with a
 * channel type, a volume and a position. These are set against a listener pose passed to prepare.
 * Distance attenuation is set through the reference distance, rolloff factor and max distance.
 */
package net.draravo.addons.voicechat.api.audio.device.io;

import java.util.UUID;

import net.draravo.addons.voicechat.api.audio.device.util.ChannelType;
import net.draravo.api.util.math.Quaternion;
import net.draravo.api.util.math.vector.FloatVector3;

public interface OutputDevice3D extends OutputDevice {

  void prepare(FloatVector3 listenerPosition, Quaternion listenerRotation, int processingBufferSize);

  /**
   * Passes FloatVector3.ZERO and Quaternion.ONE as the listener pose.
   */
  default void prepare(int processingBufferSize) {
    this.prepare(FloatVector3.ZERO, Quaternion.ONE, processingBufferSize);
  }

  boolean isSourceWriteable(UUID sourceId);

  void writeSource(
      UUID sourceId,
      ChannelType channelType,
      short[] target,
      int off,
      int len,
      double volume,
      FloatVector3 sourcePosition
  );

  default void writeSource(
      UUID sourceId,
      ChannelType channelType,
      short[] target,
      int off,
      int len,
      double volume
  ) {
    // Leaving out the position places the source at FloatVector3.ZERO.
    this.writeSource(sourceId, channelType, target, off, len, volume, FloatVector3.ZERO);
  }

  void upload();

  void setReferenceDistance(float referenceDistance);

  void setRolloffFactor(float rolloffFactor);

  void setMaxDistance(float maxDistance);
}
