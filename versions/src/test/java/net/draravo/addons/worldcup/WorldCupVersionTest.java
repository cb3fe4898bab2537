package net.draravo.addons.worldcup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;
import net.draravo.api.Laby;
import net.draravo.api.client.world.block.BlockPosition;
import net.draravo.api.client.world.signobject.SignObjectPosition;
import net.draravo.api.util.CountryCode;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;

/**
 * The start for one game version resolves that version's reference storage and effect renderer, and
 * a goal spawns flag-coloured sparks. Each version module's subclass reaches its game's world and
 * particles.
 */
public abstract class WorldCupVersionTest {

  private final String version;
  private final Class<?> referenceStorage;
  private final Class<?> effectRenderer;

  protected WorldCupVersionTest(String version, Class<?> referenceStorage, Class<?> effectRenderer) {
    this.version = version;
    this.referenceStorage = referenceStorage;
    this.effectRenderer = effectRenderer;
  }

  /** Gives the game a world to spawn particles in. */
  protected abstract void createWorld();

  /** The particles of the game's particle engine. */
  protected abstract List<?> particles();

  /** Ticks one of the game's particles. */
  protected abstract void tick(Object particle);

  /** The colour of a goal spark, null for any other particle. */
  protected abstract float[] sparkColour(Object particle);

  @Test
  void startResolvesTheVersionRendererAndAGoalSpawnsFlagColouredSparks() throws Exception {
    System.setProperty(HostStart.VERSION_PROPERTY, this.version);
    System.setProperty(HostStart.RUN_DIR_PROPERTY, Files.createTempDirectory("worldcup").toString());
    System.setProperty("worldcup.base.url", "http://127.0.0.1:9/");
    HostStart.start();
    assertInstanceOf(this.referenceStorage, HostStart.addon("worldcup").referenceStorage());
    WorldCupAddon addon = WorldCupAddon.instance();
    assertInstanceOf(this.effectRenderer, addon.references().effectRenderer());

    // a goal in a running match: the stream canvas shows two bursts and the flag
    this.createWorld();
    Laby.references().signObjectRegistry().place(WorldCup.STREAM_IDENTIFIER,
        new SignObjectPosition(new BlockPosition(0, 64, 0), 90), Map.of(), 4, 2.25F);
    addon.references().worldCupNetworkService().onCompetitionUpdate(competition(0));
    HostStart.tick();
    addon.references().worldCupNetworkService().onCompetitionUpdate(competition(1));
    HostStart.tick();
    List<?> particles = this.particles();
    assertEquals(3, particles.size());
    for (Object firework : List.copyOf(particles)) {
      this.tick(firework);
    }

    Set<Integer> flag = flagColours(CountryCode.DE);
    Set<Integer> sparks = new HashSet<>();
    for (Object particle : particles) {
      float[] rgb = this.sparkColour(particle);
      if (rgb != null) {
        sparks.add(Math.round(rgb[0] * 255) << 16 | Math.round(rgb[1] * 255) << 8 | Math.round(rgb[2] * 255));
      }
    }
    assertEquals(3 + 2 * 2 * 70 + 18 * 12, particles.size());
    assertTrue(flag.containsAll(sparks) && sparks.size() > 2, sparks + " not in " + flag);
  }

  private static String competition(int goals) {
    return "{\"matches\":[{\"matchId\":1,\"status\":\"FIRST_HALF\",\"streamVisible\":true,\"channels\":[],"
        + "\"teams\":[{\"name\":\"Germany\",\"code\":\"DE\",\"goals\":" + goals + "},"
        + "{\"name\":\"Mexico\",\"code\":\"MX\",\"goals\":0}]}],\"rounds\":[]}";
  }

  /** The colours of the country's cell in the host's flag sheet, and black for the border. */
  private static Set<Integer> flagColours(CountryCode code) throws Exception {
    BufferedImage sheet = ImageIO.read(HostStart.class.getClassLoader().getResource("assets/draravo/textures/flags.png"));
    Set<Integer> colours = new HashSet<>(Set.of(0));
    int i = code.ordinal();
    for (int x = 0; x < 18; x++) {
      for (int y = 0; y < 12; y++) {
        colours.add(sheet.getRGB(i % 16 * 18 + x, i / 16 * 12 + y) & 0xFFFFFF);
      }
    }
    return colours;
  }
}
