/*
 * Sends the mod candidates flagged as needing remapping to an externally installed remapper
 * function, then replaces each one's paths with its remapped output. When no remapper is set or no
 * candidate needs remapping, it does nothing.
 */
package net.draravo.addons.labyfabric.provider;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

import net.fabricmc.loader.impl.discovery.ModCandidateImpl;

public final class LabyFabricRemapBridge {

  public static volatile BiFunction<List<Path>, Path, List<Path>> remapper;

  public static void remap(Collection<?> candidates, Path tmpDir, Path outputDir) {
    if (remapper == null) {
      return;
    }

    List<ModCandidateImpl> toRemap = new ArrayList<>();
    for (Object obj : candidates) {
      // Each element is cast without a check, so anything other than ModCandidateImpl throws
      // ClassCastException.
      ModCandidateImpl mod = (ModCandidateImpl) obj;
      if (mod.getRequiresRemap()) {
        toRemap.add(mod);
      }
    }
    if (toRemap.isEmpty()) {
      return;
    }

    List<Path> inputPaths = new ArrayList<>(toRemap.size());
    for (ModCandidateImpl mod : toRemap) {
      if (mod.hasPath()) {
        List<Path> paths = mod.getPaths();
        // Only the first path of a candidate with several paths is remapped.
        inputPaths.add(paths.get(0));
      } else {
        try {
          inputPaths.add(mod.copyToDir(tmpDir, false));
        } catch (IOException e) {
          throw new RuntimeException("Failed to extract mod " + mod.getId(), e);
        }
      }
    }

    List<Path> remappedPaths = remapper.apply(inputPaths, outputDir);

    // Results are matched to candidates by index, so the remapper must return one path per input,
    // in the same order.
    for (int i = 0; i < toRemap.size(); i++) {
      toRemap.get(i).setPaths(Collections.singletonList(remappedPaths.get(i)));
    }
  }
}
