package net.draravo.addons.voicechat.api.audio.device;

import java.util.Objects;

import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.api.audio.device.util.Format;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable description of one device. Equality covers all five fields, not just the identifier.
 */
public class DeviceInformation {

  private final AudioInterface audioInterface;
  private final DeviceIdentifier identifier;
  private final String displayName;
  private final DeviceType type;
  private final Format format;

  /**
   * Constructs a DeviceInformation instance with the specified details.
   *
   * @param audioInterface The audio interface associated with this device.
   * @param deviceId       The unique identifier of the device within the audio interface.
   * @param displayName    desired display name of the device.
   * @param type           Type of the device (INPUT or OUTPUT).
   * @param format         The audio format supported by the device.
   */
  public DeviceInformation(AudioInterface audioInterface, String deviceId, String displayName,
      DeviceType type, Format format) {
    // audioInterface must be non-null, because the identifier is derived from it on the next line.
    this.audioInterface = audioInterface;
    // The interface id is copied at construction. If getIdentifier later returns another value,
    // this identifier does not follow it.
    this.identifier = new DeviceIdentifier(audioInterface, deviceId);
    this.displayName = displayName;
    this.type = type;
    this.format = format;
  }

  /**
   * Retrieves the audio interface associated with this DeviceInformation.
   *
   * @return The audio interface associated with this DeviceInformation instance.
   */
  public @NotNull AudioInterface getAudioInterface() {
    return this.audioInterface;
  }

  /**
   * Retrieves the unique identifier for this device.
   *
   * @return The unique identifier of the device.
   */
  public @NotNull DeviceIdentifier getIdentifier() {
    return this.identifier;
  }

  /**
   * Retrieves the display name of this device.
   *
   * @return The display name of the device.
   */
  public @NotNull String getDisplayName() {
    return this.displayName;
  }

  /**
   * Retrieves the type of this device (input/output).
   *
   * @return The type, either {@link DeviceType#INPUT} or {@link DeviceType#OUTPUT}.
   */
  public @NotNull DeviceType getType() {
    return this.type;
  }

  /**
   * Retrieves the audio format supported by this device.
   *
   * @return The {@link Format} instance associated with this device.
   */
  public Format getFormat() {
    return this.format;
  }

  /**
   * Creates an instance of {@link Device} based on this information.
   *
   * @return A new instance of {@link Device}.
   */
  public Device create() {
    // Each call asks the interface for a new Device; nothing is cached here.
    return this.audioInterface.createDevice(this);
  }

  @Override
  public String toString() {
    return this.identifier.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }

    DeviceInformation that = (DeviceInformation) o;
    // Two entries with the same identifier but a different display name or format are unequal.
    // This affects de-duplication in AbstractAudioInterface and the already-selected check in
    // DeviceController.
    return Objects.equals(this.audioInterface, that.audioInterface) &&
        Objects.equals(this.identifier, that.identifier) &&
        Objects.equals(this.displayName, that.displayName) &&
        this.type == that.type &&
        Objects.equals(this.format, that.format);
  }

  @Override
  public int hashCode() {
    // Uses the same five fields as equals, keeping hash-based collections consistent.
    return Objects.hash(this.audioInterface, this.identifier, this.displayName, this.type,
        this.format);
  }

}
