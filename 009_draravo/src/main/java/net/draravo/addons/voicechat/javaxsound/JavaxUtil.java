/*
 * Translates the addon's format and device type into Java Sound terms: signed little-endian 16-bit
 * PCM, capture lines for input and playback lines for output.
 */
package net.draravo.addons.voicechat.javaxsound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

import net.draravo.addons.voicechat.api.audio.device.Device;
import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.api.audio.device.util.Format;

public class JavaxUtil {

  public static AudioFormat asAudioFormat(Format format) {
    // Frame size is bytes per sample times channels, and the frame rate equals the sample rate.
    return new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(), 16, format.getChannels(), Device.BYTES_PER_SAMPLE * format.getChannels(), format.getSampleRate(), false);
  }

  public static Class<? extends DataLine> asDataLineClass(DeviceType type) {
    return switch (type) {
      case INPUT -> TargetDataLine.class;
      case OUTPUT -> SourceDataLine.class;
    };
  }

}
