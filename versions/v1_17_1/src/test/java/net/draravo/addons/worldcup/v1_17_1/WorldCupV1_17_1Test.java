package net.draravo.addons.worldcup.v1_17_1;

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
import net.draravo.addons.worldcup.WorldCup;
import net.draravo.addons.worldcup.WorldCupAddon;
import net.draravo.addons.worldcup.v1_17_1.generated.VersionedReferenceStorage;
import net.draravo.addons.worldcup.v1_17_1.GoalFirework;
import net.draravo.addons.worldcup.v1_17_1.GoalSpark;
import net.draravo.addons.worldcup.v1_17_1.VersionedEffectRenderer;
import net.draravo.api.Laby;
import net.draravo.api.client.world.block.BlockPosition;
import net.draravo.api.client.world.signobject.SignObjectPosition;
import net.draravo.api.util.CountryCode;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;
import unnamed.dvp;
import unnamed.eji;
import unnamed.eld;

class WorldCupV1_17_1Test {

  @Test
  void startResolvesTheVersionRendererAndAGoalSpawnsFlagColouredSparks() throws Exception {
    System.setProperty(HostStart.VERSION_PROPERTY, "1.17.1");
    System.setProperty(HostStart.RUN_DIR_PROPERTY, Files.createTempDirectory("worldcup").toString());
    System.setProperty("worldcup.base.url", "http://127.0.0.1:9/");
    HostStart.start();
    assertInstanceOf(VersionedReferenceStorage.class, HostStart.addon("worldcup").referenceStorage());
    WorldCupAddon addon = WorldCupAddon.instance();
    assertInstanceOf(VersionedEffectRenderer.class, addon.references().effectRenderer());

    // a goal in a running match: the stream canvas shows two bursts and the flag
    dvp.C().r = new eji();
    Laby.references().signObjectRegistry().place(WorldCup.STREAM_IDENTIFIER,
        new SignObjectPosition(new BlockPosition(0, 64, 0), 90), Map.of(), 4, 2.25F);
    addon.references().worldCupNetworkService().onCompetitionUpdate(competition(0));
    HostStart.tick();
    addon.references().worldCupNetworkService().onCompetitionUpdate(competition(1));
    HostStart.tick();
    List<?> particles = dvp.C().g.particles;
    assertEquals(3, particles.size());
    for (Object firework : List.copyOf(particles)) {
      ((eld) firework).a();
    }

    Set<Integer> flag = flagColours(CountryCode.DE);
    Set<Integer> sparks = new HashSet<>();
    for (Object particle : particles) {
      if (particle instanceof GoalSpark spark) {
        float[] rgb = spark.color();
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
