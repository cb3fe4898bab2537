package net.draravo.addons.voicechat.core.audio.device.task.io;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.audio.device.io.OutputDevice;
import net.draravo.addons.voicechat.api.audio.device.io.OutputDevice3D;
import net.draravo.addons.voicechat.api.audio.device.util.ChannelType;
import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.audio.stream.user.UserAudioStream;
import net.draravo.addons.voicechat.api.audio.stream.user.player.PlayerAudioStream;
import net.draravo.addons.voicechat.api.audio.stream.user.player.effect.AudioPostProcessor;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.api.generated.ReferenceStorage;
import net.draravo.addons.voicechat.core.audio.device.task.AbstractAudioTask;
import net.draravo.api.Laby;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.world.MinecraftCamera;
import net.draravo.api.util.math.vector.FloatVector3;

/**
 * Playback audio task
 * <p>
 * Available output devices:
 * <ul>
 *   <li>Speakers/Headphones</li>
 * </ul>
 * Processing:
 * <ul>
 *   <li>Collect audio from streams</li>
 *   <li>Apply post processors</li>
 *   <li>Write mono sources</li>
 *   <li>Write stereo overlay sources</li>
 *   <li>Upload to device</li>
 * </ul>
 */
public class OutputAudioTask extends AbstractAudioTask {

  /**
   * Each tick mixes every registered stream into one shared buffer. Each stream is written as a
   * mono 3D source, and streams with stereo effects also get an overlay source.
   */
  private final DeviceController deviceController;
  private final AudioStreamRegistry streamRegistry;
  private final ChannelController channelController;

  private final VoiceChatConfiguration config;
  private final VoiceChat voiceChat;

  private final Minecraft minecraft;
  private final int bufferSize;

  private short[] buffer;

  public OutputAudioTask(DeviceController deviceController, ReferenceStorage references, int bufferSize) {
    super(DeviceType.OUTPUT);
    this.deviceController = deviceController;
    this.streamRegistry = references.audioStreamRegistry();
    this.channelController = references.channelController();
    this.config = references.voiceChat().configuration();
    this.voiceChat = references.voiceChat();
    this.minecraft = Laby.labyAPI().minecraft();

    this.bufferSize = bufferSize;
  }

  @Override
  protected void process() {
    Map<UUID, AudioStream> streams = this.streamRegistry.getStreams();

    if (!this.config.enabled().get() || streams.isEmpty()) {
      return;
    }

    OutputDevice device = this.deviceController.getSelectedOutputDevice();

    if (device == null || !device.isOpen()) {
      return;
    }

    if (!(device instanceof OutputDevice3D device3D)) {
      // only 3D output devices are handled
      return;
    }

    if (!device.isActive()) {
      device.start();
    }

    MinecraftCamera camera = this.minecraft.getCamera();
    // In proximity mode sources need a camera position. Without a camera nothing is played, unless
    // the microphone is being tested.
    if (!this.voiceChat.isTestingMicrophone() && this.channelController.isInProximity() && camera == null) {
      // do not send any audio when no camera is used
      return;
    }

    this.prepare(device3D, camera);

    // The reference distance is half the surround range; for example, a range of 32 gives 16.
    device3D.setReferenceDistance(this.config.surroundRange().get() / 2.0F);
    device3D.setRolloffFactor(3.4F);
    device3D.setMaxDistance(100.0F);

    int channels = Math.max(2, device.information().getFormat().getChannels());

    // allocate a buffer sized for all channels of the device, at least stereo for the overlay
    if (this.buffer == null || this.buffer.length != (this.bufferSize * (channels))) {
      this.buffer = new short[this.bufferSize * channels];
    }

    // for each stream: collect, read, post process and write as mono source
    for (Map.Entry<UUID, AudioStream> entry : streams.entrySet()) {
      AudioStream stream = entry.getValue();

      // collect data from the audio stream
      stream.collect();

      int available = stream.available();
      // A stream with less than one frame buffered is skipped and keeps its data for a later tick.
      if (available < this.bufferSize) {
        continue;
      }

      if (!device3D.isSourceWriteable(stream.getId())) {
        continue;
      }

      // read the samples into the buffer
      stream.read(this.buffer, 0, this.bufferSize);

      // exclude the client audio unless we are testing the microphone
      if (stream instanceof UserAudioStream) {
        UserAudioStream userStream = (UserAudioStream) stream;
        boolean isFromClient = userStream.voiceUser().isClient();

        if (isFromClient && !this.voiceChat.isTestingMicrophone()) {
          continue;
        }
      }

      AudioPostProcessor postProcessor = stream.getPostProcessor();

      // run everything through the post processors
      postProcessor.process(this.buffer, 0, this.bufferSize);

      this.writeSource(device3D, stream);
    }

    // write secondary source data (stereo overlay of each stream)
    for (Map.Entry<UUID, AudioStream> entry : streams.entrySet()) {
      AudioStream stream = entry.getValue();

      // uuid derived from the stream id, used as reference for secondary source
      UUID overlayId = new UUID(
          entry.getKey().getMostSignificantBits(),
          entry.getKey().getLeastSignificantBits() + 1L
      );

      AudioPostProcessor postProcessor = stream.getPostProcessor();

      // check if stereo is available to begin with
      if (!postProcessor.hasStereo() || postProcessor.canClose()) {
        continue;
      }

      if (!device3D.isSourceWriteable(overlayId)) {
        continue;
      }

      // clear the buffer
      Arrays.fill(this.buffer, (short) 0);

      // read stereo samples from the post processors queue, so we have stereo applied to the "buffer"
      postProcessor.readStereoOverlay(this.buffer, 0, this.buffer.length);

      // write the stereo buffer (writes it as stereo source)
      device3D.writeSource(overlayId, ChannelType.STEREO, this.buffer, 0, this.bufferSize * 2, stream.getVolume());
    }

    // upload the written buffers to the device
    device3D.upload();
  }

  private void prepare(OutputDevice3D device, MinecraftCamera camera) {
    if (camera == null) {
      // create source without data
      device.prepare(this.bufferSize);
    } else {
      // create source without data based on the current camera's position and rotation of the source
      device.prepare(camera.position(), camera.rotation(), this.bufferSize);
    }
  }

  private void writeSource(OutputDevice3D device, AudioStream stream) {
    if (stream.isClosed()) {
      return;
    }

    double volume = stream.getVolume();
    UUID id = stream.getId();
    MinecraftCamera camera = this.minecraft.getCamera();

    if (camera != null && (stream instanceof PlayerAudioStream)) {
      PlayerAudioStream playerStream = (PlayerAudioStream) stream;
      FloatVector3 position = playerStream.position();

      if (this.config.stereo().get()) {
        // play audio stream with it's own position data based on the player's audio stream data
        device.writeSource(id, ChannelType.MONO, this.buffer, 0, this.bufferSize, volume, position);
      } else {
        // Without stereo, the source sits straight above the camera at the speaker's real
        // distance. Loudness still falls off with distance, but there is no left or right
        // direction.
        float distance = position.distance(camera.position());
        FloatVector3 cameraAbove = camera.position().copy().add(0, distance, 0);
        device.writeSource(id, ChannelType.MONO, this.buffer, 0, this.bufferSize, volume, cameraAbove);
      }
    } else {
      // play that normalized audio data as mono
      device.writeSource(id, ChannelType.MONO, this.buffer, 0, this.bufferSize, volume);
    }
  }

  @Override
  public void close() {
    super.close();

    OutputDevice device = this.deviceController.getSelectedOutputDevice();
    if (device != null && device.isOpen()) {
      try {
        device.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public long getProcessIntervalMs() {
    OutputDevice device = this.deviceController.getSelectedOutputDevice();
    return device == null ? 500 : device.getProcessIntervalMs();
  }

  @Override
  public String getTaskName() {
    return "Speaker";
  }

}
