package net.draravo.addons.worldcup;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import net.draravo.core.start.HostStart;
import net.draravo.stubs.server.StaticWebServer;

/** Test support: runs the start with the world cup web files on loopback and a fresh run folder. */
final class WorldCupStart {

  private WorldCupStart() {
  }

  /** Starts the host on 1.18.2 with the given saved add-on configuration (JSON) and returns the add-on. */
  static WorldCupAddon start(StaticWebServer web, String configJson) throws IOException {
    System.setProperty(HostStart.VERSION_PROPERTY, "1.18.2");
    Path run = Files.createTempDirectory("worldcup-run");
    System.setProperty(HostStart.RUN_DIR_PROPERTY, run.toString());
    System.setProperty("worldcup.base.url", web.url());
    Files.createDirectories(run.resolve("configs"));
    Files.writeString(run.resolve("configs/worldcup.json"), configJson);
    HostStart.start();
    if (HostStart.addon("worldcup").error() != null) {
      throw new AssertionError(HostStart.addon("worldcup").error());
    }
    return WorldCupAddon.instance();
  }

  /** A match as the server sends it; teams Germany (left) and Mexico (right), kickoff in 2 h. */
  static String match(int id, String status, int left, int right, boolean visible, String voting,
      String... channels) {
    long now = System.currentTimeMillis();
    return "{\"matchId\":" + id + ",\"timestamp\":" + now + ",\"kickoff\":" + (now + 7_200_000)
        + ",\"status\":\"" + status + "\",\"teams\":[{\"name\":\"Germany\",\"code\":\"DE\",\"goals\":"
        + left + "},{\"name\":\"Mexico\",\"code\":\"MX\",\"goals\":" + right
        + "}],\"roundId\":1,\"group\":{\"groupId\":1,\"name\":\"A\"},\"channels\":"
        + new com.google.gson.Gson().toJson(channels) + ",\"streamVisible\":" + visible
        + (voting == null ? "" : ",\"voting\":" + voting) + "}";
  }

  static String competition(String... matches) {
    return "{\"matches\":[" + String.join(",", matches) + "],\"currentRoundId\":1,\"rounds\":[{"
        + "\"roundId\":1,\"name\":\"Group stage\",\"shortName\":\"G\",\"scheduleStart\":0,"
        + "\"scheduleEnd\":" + Long.MAX_VALUE + "}]}";
  }

  /** Ticks the host until the condition holds; fails after the timeout. */
  static void await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("condition not met in " + timeoutMillis + " ms");
      }
      HostStart.tick();
      Thread.sleep(20);
    }
  }
}
