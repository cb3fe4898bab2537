/*
 * Holds the available input and output device interfaces, keyed by their type strings, and
 * resolves them by name or by class. The constructor pulls the codec service, stream registry,
 * connector and reader from VoiceChat's reference storage. It builds Java Sound output and input
 * interfaces from them and registers them as the defaults. On macOS it also registers a microphone
 * proxy input. Lookups by name or class fall back to these defaults, so an unknown name or class
 * never yields null. The collection getters expose the maps' live values.
 */
package net.draravo.addons.voicechat.core.client.audio.device;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.AudioReader;
import net.draravo.addons.voicechat.api.audio.device.AudioInterfaceRegistry;
import net.draravo.addons.voicechat.api.audio.device.InputDeviceInterface;
import net.draravo.addons.voicechat.api.audio.device.OutputDeviceInterface;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecService;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.generated.ReferenceStorage;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.audio.javaxsound.audio.JavaSoundInputDeviceInterface;
import net.draravo.addons.voicechat.audio.javaxsound.audio.JavaSoundOutputDeviceInterface;
import net.draravo.addons.voicechat.audio.proxy.MicrophoneProxyInputDeviceInterface;
import net.draravo.addons.voicechat.core.client.audio.camera.ClientPlayerAudioCamera;
import net.draravo.api.models.Implements;
import net.draravo.api.models.OperatingSystem;

@Singleton
@Implements(AudioInterfaceRegistry.class)
public class DefaultAudioInterfaceRegistry implements AudioInterfaceRegistry {

  /**
   * Keys come from each interface's getType(), so registering a second interface with the same
   * type replaces the first.
   */
  private final Map<String, OutputDeviceInterface> outputInterfaces;
  private final Map<String, InputDeviceInterface> inputInterfaces;
  private final OutputDeviceInterface defaultOutputInterface;
  private final InputDeviceInterface defaultInputInterface;

  public DefaultAudioInterfaceRegistry(VoiceChat voiceChat) {
    this.outputInterfaces = new HashMap<>();
    this.inputInterfaces = new HashMap<>();

    // The reference storage must already provide the codec service, stream registry, connector and
    // reader, because the device interfaces are built from them here.
    ReferenceStorage references = voiceChat.referenceStorage();
    OpusCodecService opusCodecService = references.opusCodecService();
    AudioStreamRegistry audioStreamRegistry = references.audioStreamRegistry();
    VoiceConnector voiceConnector = references.voiceConnector();
    AudioReader audioReader = references.audioReader();

    // The default output gets a new ClientPlayerAudioCamera, which registers itself on the event
    // bus, so constructing this registry also subscribes that camera.
    this.defaultOutputInterface = new JavaSoundOutputDeviceInterface(
        voiceChat,
        new ClientPlayerAudioCamera(),
        audioStreamRegistry
    );
    // The defaults are also put in the maps, so they show up in the collection getters and resolve
    // by their own type.
    this.registerOutputInterface(this.defaultOutputInterface);
    this.defaultInputInterface = new JavaSoundInputDeviceInterface(
        opusCodecService,
        voiceChat,
        audioStreamRegistry,
        voiceConnector,
        audioReader
    );
    this.registerInputInterface(this.defaultInputInterface);

    // The microphone proxy input is only added on macOS; on other systems only the Java Sound
    // input is available.
    if (OperatingSystem.isOSX()) {
      MicrophoneProxyInputDeviceInterface microphoneProxyInterface = new MicrophoneProxyInputDeviceInterface(
          opusCodecService,
          voiceChat,
          audioStreamRegistry,
          voiceConnector,
          audioReader
      );
      this.registerInputInterface(microphoneProxyInterface);
    }
  }

  @Override
  public void registerOutputInterface(OutputDeviceInterface outputInterface) {
    this.outputInterfaces.put(
        outputInterface.getType(),
        outputInterface
    );
  }

  @Override
  public void registerInputInterface(InputDeviceInterface inputInterface) {
    this.inputInterfaces.put(
        inputInterface.getType(),
        inputInterface
    );
  }

  @Override
  public OutputDeviceInterface outputInterface(String name) {
    // Any name with no entry, including null when no null key is registered, returns the default
    // interface.
    return this.outputInterfaces.getOrDefault(
        name,
        this.defaultOutputInterface
    );
  }

  @Override
  public InputDeviceInterface inputInterface(String name) {
    return this.inputInterfaces.getOrDefault(
        name,
        this.defaultInputInterface
    );
  }

  @Override
  public OutputDeviceInterface outputInterface(Class<? extends OutputDeviceInterface> deviceClass) {
    // Matching uses exact class equality, so a subclass of deviceClass does not match. HashMap
    // iteration order is unspecified, so if two entries share a class, which one is returned is
    // unspecified.
    return this.outputInterfaces.values().stream()
        .filter(value -> value.getClass().equals(deviceClass))
        .findFirst()
        .orElse(this.defaultOutputInterface);
  }

  @Override
  public InputDeviceInterface inputInterface(Class<? extends InputDeviceInterface> deviceClass) {
    return this.inputInterfaces.values().stream()
        .filter(value -> value.getClass().equals(deviceClass))
        .findFirst()
        .orElse(this.defaultInputInterface);
  }

  @Override
  public Collection<OutputDeviceInterface> getOutputInterfaces() {
    // The returned collection is a live view backed by the map, so later registrations appear in
    // it.
    return this.outputInterfaces.values();
  }

  @Override
  public Collection<InputDeviceInterface> getInputInterfaces() {
    return this.inputInterfaces.values();
  }
}
