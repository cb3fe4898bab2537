/*
 * Opens and closes an OpenAL playback device by name, and lists the default and available playback
 * device names, returning an empty list when the query returns null.
 */
package net.draravo.addons.voicechat.openal.api;

import java.util.Collections;
import java.util.List;

import org.lwjgl.openal.ALC11;
import org.lwjgl.openal.ALUtil;

public class ALSpeaker extends ALDevice
{

  public boolean open(String name)
  {
    // A zero handle here means the open failed, which the boolean result reports.
    this.id = ALC11.alcOpenDevice(name);
    ALError.checkALC(this.id);
    return this.id != 0L;
  }

  public void close()
  {
    ALC11.alcCloseDevice(this.id);
    ALError.checkALC(this.id);
  }

  public static String getDefaultName()
  {
    String name = ALC11.alcGetString(0L, ALC11.ALC_DEFAULT_DEVICE_SPECIFIER);
    ALError.checkALC(0L);
    return name;
  }

  public static List<String> getAvailableNames()
  {
    List<String> devices = ALUtil.getStringList(0L, ALC11.ALC_DEVICE_SPECIFIER);
    ALError.checkALC(0L);
    return devices != null ? devices : Collections.emptyList();
  }
}
