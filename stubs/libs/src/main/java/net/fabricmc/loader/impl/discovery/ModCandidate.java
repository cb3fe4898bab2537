// Stand-in for the older fabric loader's discovered mod (before ModCandidateImpl).
package net.fabricmc.loader.impl.discovery;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

public final class ModCandidate {

  private final String defaultFileName;
  private final boolean requiresRemap;
  private List<Path> paths;

  public ModCandidate(List<Path> paths, String defaultFileName, boolean requiresRemap) {
    this.paths = paths;
    this.defaultFileName = defaultFileName;
    this.requiresRemap = requiresRemap;
  }

  public Path copyToDir(Path outputDir, boolean temp) throws IOException {
    Files.createDirectories(outputDir);
    return Files.copy(this.paths.get(0), outputDir.resolve(this.defaultFileName),
        StandardCopyOption.REPLACE_EXISTING);
  }

  public String getDefaultFileName() {
    return this.defaultFileName;
  }

  public List<Path> getPaths() {
    return this.paths;
  }

  public boolean getRequiresRemap() {
    return this.requiresRemap;
  }

  public boolean hasPath() {
    return this.paths != null;
  }

  public void setPaths(List<Path> paths) {
    this.paths = paths;
  }
}
