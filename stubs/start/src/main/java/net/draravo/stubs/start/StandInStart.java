// The start with its stand-ins: brings up on loopback the web, world cup and voice server
// stand-ins and the file-backed sound device, points the add-ons at them with their system
// properties (a -D setting given by the user wins), then runs the host as the launch wrapper does.
package net.draravo.stubs.start;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import net.draravo.core.start.HostStart;
import net.draravo.core.start.LaunchWrapperStart;
import net.draravo.stub.voiceserver.VoiceServer;
import net.draravo.stubs.server.StaticWebServer;
import net.draravo.stubs.server.WorldCupServer;
import net.minecraft.launchwrapper.Launch;

public final class StandInStart {

  /** The folder of the files that the web stand-in serves. */
  private static final Path WEB = Path.of(System.getProperty("draravo.stubs.web", "stubs/web"));

  private StandInStart() {
  }

  public static void main(String[] args) throws Throwable {
    StaticWebServer web = new StaticWebServer();
    WorldCupServer worldCup = new WorldCupServer(Files.readString(WEB.resolve("worldcup/worldcup.pub")).strip());
    VoiceServer voice = new VoiceServer(0);
    // the voice server's staff: the names that this setting lists
    for (String name : System.getProperty("draravo.stubs.voice.staff", "").split(",")) {
      if (!name.isBlank()) {
        voice.addAccount(name.strip(), HostStart.offlineId(name.strip()), true);
      }
    }
    serve(web, worldCup);
    System.out.println("[stand-ins] web " + web.url() + ", world cup " + worldCup.address()
        + ", voice 127.0.0.1:" + voice.getPort());

    setting("worldcup.base.url", web.url() + "worldcup/");
    worldCup.pushCompetition(read(WEB.resolve("worldcup/competition.json"), web, worldCup));
    worldCup.pushChannels(read(WEB.resolve("worldcup/channels.json"), web, worldCup));

    setting("draravo.voicechat.host", "127.0.0.1");
    setting("draravo.voicechat.backupHost", "127.0.0.1");
    setting("draravo.voicechat.port", String.valueOf(voice.getPort()));
    setting("draravo.voicechat.testPort", String.valueOf(voice.getPort()));
    setting("draravo.voicechat.rulesUrl", web.url() + "voicechat/rules/%s.json");
    Path run = HostStart.runDirectory();
    Files.createDirectories(run.resolve("voice"));
    setting("draravo.sound.microphone", run.resolve("voice/microphone.raw").toString());
    setting("draravo.sound.speaker", run.resolve("voice/speaker.raw").toString());

    setting("net.draravo.fabric.meta-url", web.url() + "fabric/v2/versions");
    setting("net.draravo.fabric.maven-url", web.url() + "fabric/maven/");
    setting("net.draravo.fabric.version-manifest-url", web.url() + "fabric/manifest.json");

    // the settings that reach the stand-ins, unless the user saved others: the voice chat uses the
    // javax.sound devices (the file-backed one), the world cup add-on the system's LibVLC
    configuration(run, "voicechat", "{\"configVersion\": 2, \"alternativeAudioInterfaces\": true}");
    configuration(run, "worldcup", "{\"useSystemVLC\": true}");
    LaunchWrapperStart.main(args);
    System.exit(0);
  }

  /**
   * Serves every file under the web folder at its relative path, with ${web} and ${worldcup} in
   * text files replaced by the servers' addresses; a folder named *.jar is served as a jar of its
   * files. The fabric loader's maven path of each listed loader version serves the loader stand-in.
   */
  private static void serve(StaticWebServer web, WorldCupServer worldCup) throws IOException {
    List<Path> files;
    try (Stream<Path> walk = Files.walk(WEB)) {
      files = walk.toList();
    }
    for (Path file : files) {
      String path = "/" + WEB.relativize(file).toString().replace('\\', '/');
      if (Files.isDirectory(file) && path.endsWith(".jar")) {
        web.put(path, LaunchWrapperStart.jar(LaunchWrapperStart.entries(file, name -> true)));
      } else if (Files.isRegularFile(file) && !path.contains(".jar/")) {
        boolean text = path.matches(".*\\.(json|txt|pub|tiny)$") || !path.contains(".");
        web.put(path, text ? read(file, web, worldCup).getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file));
      }
    }
    byte[] loader = LaunchWrapperStart.jar(LaunchWrapperStart.entries(LaunchWrapperStart.location(Launch.class),
        LaunchWrapperStart::isLoaderClass));
    for (JsonElement version : JsonParser.parseString(Files.readString(WEB.resolve("fabric/v2/versions/loader")))
        .getAsJsonArray()) {
      String name = version.getAsJsonObject().get("version").getAsString();
      web.put("/fabric/maven/net/fabricmc/fabric-loader/" + name + "/fabric-loader-" + name + ".jar", loader);
    }
  }

  private static String read(Path file, StaticWebServer web, WorldCupServer worldCup) throws IOException {
    return Files.readString(file).replace("${web}", web.url()).replace("${worldcup}", worldCup.address());
  }

  private static void setting(String key, String value) {
    if (System.getProperty(key) == null) {
      System.setProperty(key, value);
    }
  }

  private static void configuration(Path run, String namespace, String json) throws IOException {
    Path file = run.resolve("configs/" + namespace + ".json");
    if (!Files.exists(file)) {
      Files.createDirectories(file.getParent());
      Files.writeString(file, json);
    }
  }
}
