// Stand-in for the fabric loader's discovered mod: metadata, paths, remap flag.
package net.fabricmc.loader.impl.discovery;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import net.fabricmc.loader.impl.metadata.LoaderModMetadata;

public final class ModCandidateImpl {

  private final LoaderModMetadata metadata;
  private final boolean requiresRemap;
  private List<Path> paths;

  public ModCandidateImpl(List<Path> paths, LoaderModMetadata metadata, boolean requiresRemap) {
    this.paths = paths;
    this.metadata = metadata;
    this.requiresRemap = requiresRemap;
  }

  public LoaderModMetadata getMetadata() {
    return this.metadata;
  }

  public String getId() {
    return this.metadata.getId();
  }

  public boolean getRequiresRemap() {
    return this.requiresRemap;
  }

  public boolean hasPath() {
    return this.paths != null;
  }

  public List<Path> getPaths() {
    return this.paths;
  }

  public void setPaths(List<Path> paths) {
    this.paths = paths;
  }

  public String getDefaultFileName() {
    return this.getId() + "-" + this.metadata.getVersion().getFriendlyString() + ".jar";
  }

  /**
   * This stub ignores the temp flag; the fabric loader instead copies into a new temporary file in
   * outputDir when temp is true.
   */
  public Path copyToDir(Path outputDir, boolean temp) throws IOException {
    Files.createDirectories(outputDir);
    return Files.copy(this.paths.get(0), outputDir.resolve(this.getDefaultFileName()),
        StandardCopyOption.REPLACE_EXISTING);
  }
}
