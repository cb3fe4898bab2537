/*
 * Fits the shared world-cup version test to the 1.20.2 build: the constructor names the version,
 * storage and effect renderer, and the hooks build a world, reach and tick its particles, and read
 * spark colours.
 */
package net.draravo.addons.worldcup.v1_20_2;

import java.util.List;
import net.draravo.addons.worldcup.WorldCupVersionTest;
import net.draravo.addons.worldcup.v1_20_2.GoalSpark;
import net.draravo.addons.worldcup.v1_20_2.VersionedEffectRenderer;
import net.draravo.addons.worldcup.v1_20_2.generated.VersionedReferenceStorage;
import unnamed.eqv;
import unnamed.fix;
import unnamed.flu;

class WorldCupV1_20_2Test extends WorldCupVersionTest {

  WorldCupV1_20_2Test() {
    super("1.20.2", VersionedReferenceStorage.class, VersionedEffectRenderer.class);
  }

  @Override
  protected void createWorld() {
    eqv.O().r = new fix();
  }

  @Override
  protected List<?> particles() {
    return eqv.O().g.particles;
  }

  @Override
  protected void tick(Object particle) {
    ((flu) particle).a();
  }

  @Override
  protected float[] sparkColour(Object particle) {
    // A particle that is not a GoalSpark yields null instead of a colour.
    return particle instanceof GoalSpark spark ? spark.color() : null;
  }
}
