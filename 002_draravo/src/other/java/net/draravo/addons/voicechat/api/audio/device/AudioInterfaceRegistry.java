package net.draravo.addons.voicechat.api.audio.device;

import java.util.Collection;

/**
 * Interface for managing audio interfaces.
 */
public interface AudioInterfaceRegistry {

  /**
   * Registers a custom Output interface in the audio registry.
   *
   * @param deviceInterface The device interface to be registered.
   */
  void registerOutputInterface(OutputDeviceInterface deviceInterface);

  /**
   * Registers a custom Input interface in the audio registry.
   *
   * @param deviceInterface The device interface to be registered.
   */
  void registerInputInterface(InputDeviceInterface deviceInterface);

  /**
   * Retrieves the Output interface with the given name.
   *
   * @param name The name of the Output interface.
   * @return The Output interface with the specified name, or null if not found.
   */
  OutputDeviceInterface outputInterface(String name);

  /**
   * Retrieves the Input interface with the given name.
   *
   * @param name The name of the Input interface.
   * @return The Input interface with the specified name, or null if not found.
   */
  InputDeviceInterface inputInterface(String name);

  /**
   * Retrieves the Output interface associated with the provided class.
   *
   * @param outputInterfaceClass
   *     The class representing the type of Output interface.
   * @return The Output interface associated with the provided class, or null if not found.
   */
  OutputDeviceInterface outputInterface(Class<? extends OutputDeviceInterface> outputInterfaceClass);

  /**
   * Retrieves the Input interface associated with the provided class.
   *
   * @param inputInterfaceClass
   *     The class representing the type of Input interface.
   * @return The Input interface associated with the provided class, or null if not found.
   */
  InputDeviceInterface inputInterface(Class<? extends InputDeviceInterface> inputInterfaceClass);

  /**
   * Gets a collection of all Output interfaces.
   *
   * @return A collection of all Output interfaces.
   */
  Collection<OutputDeviceInterface> getOutputInterfaces();

  /**
   * Gets a collection of all Input interfaces.
   *
   * @return A collection of all Input interfaces.
   */
  Collection<InputDeviceInterface> getInputInterfaces();
}
