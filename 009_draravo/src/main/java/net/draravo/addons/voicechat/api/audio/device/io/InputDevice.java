/*
 * Input device that reports an available count and reads 16-bit samples into target, starting at
 * off.
 */
package net.draravo.addons.voicechat.api.audio.device.io;

import net.draravo.addons.voicechat.api.audio.device.Device;

public interface InputDevice extends Device {

  int available();

  void read(short[] target, int off, int len);
}
