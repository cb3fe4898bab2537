/*
 * Fits the shared world-cup version test to the 1.18.2 build: the constructor names the version,
 * storage and effect renderer, and the hooks set up a world, reach and tick its particles, and
 * read spark colours.
 */
package net.draravo.addons.worldcup.v1_18_2;

import java.util.List;
import net.draravo.addons.worldcup.WorldCupVersionTest;
import net.draravo.addons.worldcup.v1_18_2.GoalSpark;
import net.draravo.addons.worldcup.v1_18_2.VersionedEffectRenderer;
import net.draravo.addons.worldcup.v1_18_2.generated.VersionedReferenceStorage;
import unnamed.dyr;
import unnamed.ems;
import unnamed.eoo;

class WorldCupV1_18_2Test extends WorldCupVersionTest {

  WorldCupV1_18_2Test() {
    super("1.18.2", VersionedReferenceStorage.class, VersionedEffectRenderer.class);
  }

  @Override
  protected void createWorld() {
    dyr.D().r = new ems();
  }

  @Override
  protected List<?> particles() {
    return dyr.D().g.particles;
  }

  @Override
  protected void tick(Object particle) {
    ((eoo) particle).a();
  }

  @Override
  protected float[] sparkColour(Object particle) {
    // Any particle other than a GoalSpark gives null instead of a colour.
    return particle instanceof GoalSpark spark ? spark.color() : null;
  }
}
