// Stand-in for the fabric loader's runtime mod remapper; the add-on's patch hands its work to the
// add-on's remapper.
package net.fabricmc.loader.impl.discovery;

import java.nio.file.Path;
import java.util.Collection;

public final class RuntimeModRemapper {

  public static void remap(Collection<ModCandidateImpl> modCandidates, Path tmpDir, Path outputDir) {
  }
}
