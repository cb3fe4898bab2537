/*
 * Two device directions, INPUT and OUTPUT, with no further data attached.
 */
package net.draravo.addons.voicechat.api.audio.device.util;

public enum DeviceType {

  INPUT,
  OUTPUT
}
