package net.draravo.addons.voicechat.net;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.api.Laby;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.gui.screen.activity.Activity;
import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.StyledWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.world.ClientWorld;
import net.draravo.api.mojang.GameProfile;
import net.draravo.api.util.math.vector.FloatVector3;
import net.draravo.core.start.HostStart;
import net.draravo.stub.voiceserver.VoiceServer;
import net.draravo.voice.client.VoiceClient;
import net.draravo.voice.client.auth.AuthenticationResponse;
import net.draravo.voice.client.listener.VoiceClientListener;
import net.draravo.voice.protocol.type.AuthenticationMethod;

/**
 * The add-on started through the host with its voice server, microphone and speaker pointed at
 * this machine: the server stand-in on loopback, the microphone playing a PCM file, the speaker
 * writing to a file. A second user talks through a bare protocol client.
 */
final class VoiceRun {

  static final String NAME = "Alice";
  static final UUID ID = HostStart.offlineId(NAME);
  static final String OTHER = "Bob";
  static final UUID OTHER_ID = UUID.fromString("00000000-0000-4000-8000-00000000000b");
  static final Path DIR = HostStart.runDirectory().resolve("voice");
  static final Path SPEAKER = DIR.resolve("speaker.raw");

  private VoiceRun() {
  }

  /** Points the add-on at the loopback server port and the device files, then starts the host signed in as Alice. */
  static VoiceChatAddon start(int port, Path microphone) throws IOException {
    String loopback = InetAddress.getLoopbackAddress().getHostAddress();
    System.setProperty("draravo.voicechat.host", loopback);
    System.setProperty("draravo.voicechat.backupHost", loopback);
    System.setProperty("draravo.voicechat.port", String.valueOf(port));
    System.setProperty("draravo.voicechat.testPort", String.valueOf(port));
    System.setProperty("draravo.sound.microphone", microphone.toString());
    System.setProperty("draravo.sound.speaker", SPEAKER.toString());
    System.setProperty(HostStart.SESSION_PROPERTY, NAME);
    Files.createDirectories(DIR);
    Files.deleteIfExists(SPEAKER);
    // the javax.sound devices (the file-backed device stand-in) come first
    Path config = HostStart.runDirectory().resolve("configs/voicechat.json");
    Files.createDirectories(config.getParent());
    Files.writeString(config, "{\"configVersion\": 2, \"alternativeAudioInterfaces\": true}");
    HostStart.start();
    return VoiceChatAddon.INSTANCE;
  }

  /** A world holding the other user's player at the given place. */
  static void world(FloatVector3 otherPosition) {
    Player other = new Player(new GameProfile(OTHER_ID, OTHER), otherPosition);
    Laby.labyAPI().minecraft().setClientWorld(new ClientWorld() {
      @Override
      public List<Player> getPlayers() {
        return List.of(other);
      }
    });
  }

  /**
   * Ticks the host until the condition holds, for at most 30 seconds; a condition that cannot be
   * read yet (a user between two channels) does not hold.
   */
  static void until(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 30_000;
    while (!holds(condition)) {
      if (System.currentTimeMillis() > end) {
        fail("Timed out waiting for: " + what);
      }
      HostStart.tick();
      sleep(20);
    }
  }

  private static boolean holds(BooleanSupplier condition) {
    try {
      return condition.getAsBoolean();
    } catch (NullPointerException exception) {
      return false;
    }
  }

  static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The first widget in the tree with the id, or null. */
  static StyledWidget find(Widget widget, String id) {
    if (widget instanceof StyledWidget styled && styled.getIds().contains(id)) {
      return styled;
    }
    for (Widget child : widget instanceof AbstractWidget<?> parent ? parent.getChildren() : List.<Widget>of()) {
      StyledWidget found = find(child, id);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Clicks the widget with the id on the shown screen. */
  static void press(String id) {
    Activity screen = (Activity) Laby.labyAPI().minecraft().minecraftWindow().currentLabyScreen();
    find(screen.document(), id).mouseClicked(null, null);
  }

  /** A bare protocol client of the other user, connected and signed in. */
  static VoiceClient other(VoiceServer server, Recorder recorder) throws IOException {
    server.addAccount(OTHER, OTHER_ID, false);
    VoiceClient client = new VoiceClient();
    client.setListener(recorder.listener());
    client.setAuthenticator(AuthenticationMethod.MOJANG,
        hash -> AuthenticationResponse.createMojang(OTHER));
    client.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getPort()),
        AuthenticationMethod.MOJANG);
    until("the other client signs in", () -> !recorder.calls("onAuthenticated").isEmpty());
    return client;
  }

  /** Sends Opus frames of a 440 Hz tone every 20 ms, as the microphone task does, until interrupted. */
  static Thread talk(VoiceClient client, int amplitude) {
    Thread thread = new Thread(() -> {
      net.draravo.opus.OpusCodec encoder = net.draravo.opus.OpusCodec.newBuilder().build();
      byte[] frame = new byte[960 * 2];
      for (long sequence = 0; !Thread.currentThread().isInterrupted(); sequence++) {
        for (int i = 0; i < 960; i++) {
          short sample = (short) (amplitude * Math.sin(2 * Math.PI * 440 * (sequence * 960 + i) / 48000.0));
          frame[i * 2] = (byte) sample;
          frame[i * 2 + 1] = (byte) (sample >> 8);
        }
        byte[] encoded = encoder.encodeFrame(frame);
        client.sendAudioChunk(ByteBuffer.allocate(8 + encoded.length).putLong(sequence).put(encoded).array());
        try {
          Thread.sleep(20);
        } catch (InterruptedException e) {
          return;
        }
      }
    }, "talking");
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  /** The left and right level of what the speaker plays during the given time. */
  static double[] heard(long millis) throws IOException {
    long offset = Files.exists(SPEAKER) ? Files.size(SPEAKER) : 0;
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      HostStart.tick();
      sleep(20);
    }
    byte[] played = speakerFrom(offset);
    return new double[] {rms(played, 0, 2), rms(played, 1, 2)};
  }

  /** 16-bit little-endian mono PCM at 48 kHz: a 440 Hz tone, then silence. */
  static Path tone(String name, int amplitude, double toneSeconds, double silenceSeconds)
      throws IOException {
    int toneSamples = (int) (48000 * toneSeconds);
    int samples = toneSamples + (int) (48000 * silenceSeconds);
    ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 0; i < samples; i++) {
      pcm.putShort(i < toneSamples ? (short) (amplitude * Math.sin(2 * Math.PI * 440 * i / 48000.0)) : 0);
    }
    Files.createDirectories(DIR);
    return Files.write(DIR.resolve(name), pcm.array());
  }

  /** The root mean square of 16-bit little-endian samples, every step-th from first on. */
  static double rms(byte[] pcm, int first, int step) {
    ByteBuffer buffer = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
    double sum = 0;
    int count = 0;
    for (int i = first * 2; i + 1 < pcm.length; i += step * 2) {
      double sample = buffer.getShort(i);
      sum += sample * sample;
      count++;
    }
    return count == 0 ? 0 : Math.sqrt(sum / count);
  }

  /** What the speaker got from the given byte on. */
  static byte[] speakerFrom(long offset) throws IOException {
    byte[] all = Files.exists(SPEAKER) ? Files.readAllBytes(SPEAKER) : new byte[0];
    return java.util.Arrays.copyOfRange(all, (int) Math.min(offset, all.length), all.length);
  }

  /** Records every listener call of a bare protocol client, by method name. */
  static final class Recorder {

    private final Map<String, List<Object[]>> calls = new ConcurrentHashMap<>();

    VoiceClientListener listener() {
      return (VoiceClientListener) Proxy.newProxyInstance(VoiceClientListener.class.getClassLoader(),
          new Class<?>[] {VoiceClientListener.class}, (proxy, method, arguments) -> {
            this.calls(method.getName()).add(arguments == null ? new Object[0] : arguments);
            return null;
          });
    }

    List<Object[]> calls(String method) {
      return this.calls.computeIfAbsent(method, name -> new CopyOnWriteArrayList<>());
    }
  }
}
