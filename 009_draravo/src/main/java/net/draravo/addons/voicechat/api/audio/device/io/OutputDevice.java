/*
 * Output device that takes 16-bit samples from an array range and can be flushed.
 */
package net.draravo.addons.voicechat.api.audio.device.io;

import net.draravo.addons.voicechat.api.audio.device.Device;

public interface OutputDevice extends Device {

  void write(short[] target, int off, int len);

  void flush();
}
