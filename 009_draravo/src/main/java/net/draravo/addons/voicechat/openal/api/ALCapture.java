/*
 * Opens a capture device recording mono 32-bit float samples at the format's sample rate. It is
 * then driven by start, polling available, reading that many samples, stop and close. The active
 * flag mirrors start and stop. The static helpers query device names without an open device by
 * passing handle 0.
 */
package net.draravo.addons.voicechat.openal.api;

import java.util.Collections;
import java.util.List;

import net.draravo.addons.voicechat.api.audio.device.util.Format;

import org.lwjgl.openal.ALC11;
import org.lwjgl.openal.ALUtil;
import org.lwjgl.openal.EXTFloat32;

public class ALCapture extends ALDevice
{

  private boolean active;

  public boolean open(String name, Format format, int bufferSize)
  {
    this.id = ALC11.alcCaptureOpenDevice(name, format.getSampleRate(), EXTFloat32.AL_FORMAT_MONO_FLOAT32,
        bufferSize);
    ALError.checkALC(this.id);
    // A zero handle means the device did not open, which isOpen also reports.
    return this.id != 0L;
  }

  public void start()
  {
    ALC11.alcCaptureStart(this.id);
    ALError.checkALC(this.id);
    this.active = true;
  }

  public int available()
  {
    int samples = ALC11.alcGetInteger(this.id, ALC11.ALC_CAPTURE_SAMPLES);
    ALError.checkALC(this.id);
    return samples;
  }

  /**
   * samples should not exceed the count from available, and buffer needs room for that many
   * floats.
   */
  public void read(float[] buffer, int samples)
  {
    ALC11.alcCaptureSamples(this.id, buffer, samples);
    ALError.checkALC(this.id);
  }

  public void stop()
  {
    ALC11.alcCaptureStop(this.id);
    ALError.checkALC(this.id);
    this.active = false;
  }

  public void close()
  {
    ALC11.alcCaptureCloseDevice(this.id);
    ALError.checkALC(this.id);
    // Zeroing the handle makes isOpen return false after closing.
    this.id = 0L;
  }

  public boolean isActive()
  {
    return this.active;
  }

  public static String getDefaultName()
  {
    String name = ALC11.alcGetString(0L, ALC11.ALC_CAPTURE_DEFAULT_DEVICE_SPECIFIER);
    ALError.checkALC(0L);
    return name;
  }

  public static List<String> getAvailableNames()
  {
    List<String> devices = ALUtil.getStringList(0L, ALC11.ALC_CAPTURE_DEVICE_SPECIFIER);
    ALError.checkALC(0L);
    // A null list from the query becomes an empty list, so callers can iterate without a check.
    return devices != null ? devices : Collections.emptyList();
  }
}
