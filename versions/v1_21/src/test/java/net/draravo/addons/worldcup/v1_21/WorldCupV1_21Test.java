/*
 * Fits the shared world-cup version test to the 1.21 build: the constructor names the version,
 * storage and effect renderer, and the hooks set up a world, reach and tick its particles, and
 * read spark colours.
 */
package net.draravo.addons.worldcup.v1_21;

import java.util.List;
import net.draravo.addons.worldcup.WorldCupVersionTest;
import net.draravo.addons.worldcup.v1_21.GoalSpark;
import net.draravo.addons.worldcup.v1_21.VersionedEffectRenderer;
import net.draravo.addons.worldcup.v1_21.generated.VersionedReferenceStorage;
import unnamed.fgo;
import unnamed.fzf;
import unnamed.gcn;

class WorldCupV1_21Test extends WorldCupVersionTest {

  WorldCupV1_21Test() {
    super("1.21", VersionedReferenceStorage.class, VersionedEffectRenderer.class);
  }

  @Override
  protected void createWorld() {
    fgo.Q().r = new fzf();
  }

  @Override
  protected List<?> particles() {
    return fgo.Q().g.particles;
  }

  @Override
  protected void tick(Object particle) {
    ((gcn) particle).a();
  }

  @Override
  protected float[] sparkColour(Object particle) {
    // Null for every particle that is not a GoalSpark.
    return particle instanceof GoalSpark spark ? spark.color() : null;
  }
}
