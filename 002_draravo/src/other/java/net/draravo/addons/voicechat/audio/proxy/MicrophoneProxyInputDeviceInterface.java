/*
 * Input device that takes microphone samples from UDP datagrams on a local port instead of a sound
 * card, and feeds them into the inherited capture-and-encode loop. Received datagrams are appended
 * to a growable ring buffer. read pulls twice the requested byte count from it, because each
 * incoming sample is a 4-byte little-endian float and each produced sample is a 2-byte
 * little-endian 16-bit integer. start sets up the socket and ring buffer on the render thread, and
 * the socket's state also gates isRunning.
 */
package net.draravo.addons.voicechat.audio.proxy;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.inject.Inject;
import javax.sound.sampled.AudioFormat;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.AudioReader;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecService;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.audio.transmitter.AbstractInputDeviceInterface;
import net.draravo.api.util.ThreadSafe;

public class MicrophoneProxyInputDeviceInterface extends AbstractInputDeviceInterface {

  private DatagramSocket socket;
  private byte[] serverBuffer;
  private int serverBufferOffset;
  private int serverBufferLength;

  @Inject
  public MicrophoneProxyInputDeviceInterface(OpusCodecService opusCodecService,
      VoiceChat voiceChat, AudioStreamRegistry registry, VoiceConnector connector,
      AudioReader audioReader) {
    super(opusCodecService, voiceChat, registry, connector, audioReader);
  }

  @Override
  public void start(String deviceName, AudioFormat format) {
    ThreadSafe.executeOnRenderThread(() -> {
      super.start(deviceName, format);

      // The ring starts at eight times the Opus frame size in bytes and grows on demand.
      int frameSize = this.opusCodecService.getOptions().getFrameSize();
      this.serverBuffer = new byte[frameSize * 8];

      try {
        this.socket = new DatagramSocket(null);
        this.socket.setReuseAddress(true);
        // Reuse-address must be set before binding, hence the socket is created unbound first; it
        // binds port 3520 on every local address, and each receive waits at most 500 ms.
        this.socket.bind(new InetSocketAddress(3520));
        this.socket.setSoTimeout(500);
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    });
  }

  @Override
  public byte[] read(int offset, int length) {
    try {
      // Blocks until enough float bytes are buffered. Example: length 1920 needs 3840 bytes, which
      // is 960 floats, decoded back into 1920 PCM bytes.
      while (this.serverBufferLength < length * 2) {
        byte[] chunk = this.nextChunk();
        this.pushToServerBuffer(chunk);
      }

      byte[] encodedBuffer = this.readFromServerBuffer(length * 2);
      return this.decodeAppleAudio(encodedBuffer);
    } catch (Exception exception) {
      if (!(exception instanceof IOException)) {
        exception.printStackTrace();
      }
    }

    // On a receive timeout, a closed socket or any other failure, silence of the requested length
    // is returned; IOExceptions, timeouts included, are not printed.
    return new byte[length];
  }

  private byte[] readFromServerBuffer(int length) {
    byte[] buffer = new byte[length];

    // Copies no more than is buffered, leaving any shortfall as zeros, then advances offset and
    // shrinks length by what was consumed, wrapping modulo capacity.
    int readableLength = Math.min(this.serverBufferLength, length);
    for (int i = 0; i < readableLength; i++) {
      int index = (this.serverBufferOffset + i) % this.serverBuffer.length;
      buffer[i] = this.serverBuffer[index];
    }

    this.serverBufferLength -= readableLength;
    this.serverBufferOffset = (this.serverBufferOffset + readableLength) % this.serverBuffer.length;

    return buffer;
  }

  private byte[] nextChunk() throws IOException {
    // A datagram longer than 7680 bytes is truncated to this array, and the returned copy holds
    // only the bytes actually received.
    byte[] chunk = new byte[6 * 1280];

    DatagramPacket packet = new DatagramPacket(chunk, chunk.length); // Create receive packet
    this.socket.receive(packet); // Read packet into packet. This is a blocking call.

    byte[] data = new byte[packet.getLength()];
    System.arraycopy(chunk, 0, data, 0, data.length);
    return data;
  }

  private byte[] decodeAppleAudio(byte[] chunk) {
    byte[] raw = new byte[chunk.length / 2];
    // Steps one float at a time, scales it by 32768 and narrows it to short, writing the low byte
    // then the high byte at half the input index; e.g. 0.5f becomes 16384, stored as 0x00, 0x40.
    for (int i = 0; i < chunk.length; i += 4) {
      short value = (short) (ByteBuffer.wrap(chunk, i, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat()
          * 32768.0f);
      raw[i / 2] = (byte) value;
      raw[(i / 2) + 1] = (byte) (value >> 8);
    }
    return raw;
  }

  private void pushToServerBuffer(byte[] chunk) {
    int required = this.serverBufferLength + chunk.length;
    // When the chunk doesn't fit, the buffered bytes are unwrapped into a new array at least twice
    // as large, starting at index 0.
    if (required > this.serverBuffer.length) {
      byte[] grown = new byte[Math.max(required, this.serverBuffer.length * 2)];
      for (int i = 0; i < this.serverBufferLength; i++) {
        grown[i] = this.serverBuffer[(this.serverBufferOffset + i) % this.serverBuffer.length];
      }
      this.serverBuffer = grown;
      this.serverBufferOffset = 0;
    }

    // Writing starts just past the buffered data, and the index wraps modulo capacity; e.g.
    // capacity 16, offset 12, length 6 gives start 18, so the first byte lands at index 2.
    int start = this.serverBufferOffset + this.serverBufferLength;
    for (int i = 0; i < chunk.length; i++) {
      int index = (start + i) % this.serverBuffer.length;
      this.serverBuffer[index] = chunk[i];
    }

    this.serverBufferLength += chunk.length;
  }

  @Override
  public int available() {
    // Reports the ring's capacity, not the number of buffered bytes; the base loop compares this
    // with the frame length, while read itself waits for data.
    return this.serverBuffer.length;
  }

  @Override
  public void flush() {
    try {
      // Receives and drops one datagram, waiting up to the socket timeout, so packets don't queue
      // in the socket while nothing is transmitted; the ring buffer is left as it is.
      this.nextChunk();
    } catch (Exception exception) {
      if (!(exception instanceof IOException)) {
        exception.printStackTrace();
      }
    }
  }

  @Override
  public void stop() {
    // Closing the socket also interrupts a blocked receive, which then fails with an IOException
    // that read swallows.
    if (this.socket != null && !this.socket.isClosed()) {
      this.socket.close();
    }

    super.stop();
  }

  @Override
  public boolean isRunning() {
    // If socket creation or binding failed in start, this is false, so the base loop's next tick
    // stops the task.
    return this.socket != null && !this.socket.isClosed() && this.socket.isBound()
        && super.isRunning();
  }

  @Override
  public String getType() {
    return "Microphone Proxy";
  }
}
