package net.draravo.addons.voicechat.api.audio.device;

import java.util.Objects;

public class DeviceIdentifier {

  private final String interfaceId;
  private final String deviceId;

  /**
   * Constructs a DeviceIdentifier from a given string identifier.
   *
   * @param identifier The string representation of the device identifier. It should be in the
   *                   format "interfaceId:deviceId".
   * @throws IllegalArgumentException if the provided identifier is invalid.
   */
  public DeviceIdentifier(String identifier) {
    // A limit of 2 splits only at the first colon. "a:b:c" gives interface "a" and device "b:c".
    // "a:" gives an empty device id, and a string without a colon throws.
    String[] parts = identifier.split(":", 2);
    if (parts.length != 2) {
      throw new IllegalArgumentException("Invalid device identifier: " + identifier);
    }

    this.interfaceId = parts[0];
    this.deviceId = parts[1];
  }

  /**
   * Constructs a DeviceIdentifier using provided interface and device IDs.
   *
   * @param interfaceId The identifier of the interface to which the device belongs.
   * @param deviceId    The unique identifier of the device within the interface.
   */
  public DeviceIdentifier(String interfaceId, String deviceId) {
    // Both ids must be non-null, because equals dereferences them.
    this.interfaceId = interfaceId;
    this.deviceId = deviceId;
  }

  /**
   * Constructs a DeviceIdentifier using provided {@link AudioInterface} and device IDs.
   *
   * @param audioInterface The audio interface to which the device belongs.
   * @param deviceId       The unique identifier of the device within the interface.
   */
  public DeviceIdentifier(AudioInterface audioInterface, String deviceId) {
    this.interfaceId = audioInterface.getIdentifier();
    this.deviceId = deviceId;
  }

  /**
   * Returns the interface identifier.
   *
   * @return The interface identifier as a String.
   */
  public String getInterfaceId() {
    return this.interfaceId;
  }

  /**
   * Returns the device identifier.
   *
   * @return The device identifier as a String.
   */
  public String getDeviceId() {
    return this.deviceId;
  }

  @Override
  public String toString() {
    // Matches the format parsed by the single-string constructor, provided interfaceId contains no
    // colon.
    return this.interfaceId + ":" + this.deviceId;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || this.getClass() != obj.getClass()) {
      return false;
    }

    DeviceIdentifier that = (DeviceIdentifier) obj;
    // Only the two ids count, so the same device id under two interfaces stays distinct.
    return this.interfaceId.equals(that.interfaceId) && this.deviceId.equals(that.deviceId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.interfaceId, this.deviceId);
  }
}
