/*
 * Fits the shared world-cup version test to the 1.20.4 build: the constructor names the version,
 * storage and effect renderer, and the hooks make a world, reach and tick its particles, and read
 * spark colours.
 */
package net.draravo.addons.worldcup.v1_20_4;

import java.util.List;
import net.draravo.addons.worldcup.WorldCupVersionTest;
import net.draravo.addons.worldcup.v1_20_4.GoalSpark;
import net.draravo.addons.worldcup.v1_20_4.VersionedEffectRenderer;
import net.draravo.addons.worldcup.v1_20_4.generated.VersionedReferenceStorage;
import unnamed.evi;
import unnamed.fns;
import unnamed.fqv;

class WorldCupV1_20_4Test extends WorldCupVersionTest {

  WorldCupV1_20_4Test() {
    super("1.20.4", VersionedReferenceStorage.class, VersionedEffectRenderer.class);
  }

  @Override
  protected void createWorld() {
    evi.O().r = new fns();
  }

  @Override
  protected List<?> particles() {
    return evi.O().g.particles;
  }

  @Override
  protected void tick(Object particle) {
    ((fqv) particle).a();
  }

  @Override
  protected float[] sparkColour(Object particle) {
    // Only a GoalSpark gives a colour array; anything else gives null.
    return particle instanceof GoalSpark spark ? spark.color() : null;
  }
}
