// Stand-in for the host's semantic version: "major.minor[.patch]".
package net.draravo.api.util.version;

import net.draravo.api.models.version.Version;

public class SemanticVersion implements Version {

  private final int[] parts = new int[3];

  public SemanticVersion(String version) {
    String[] split = version.split("[.\\-+]");
    for (int i = 0; i < this.parts.length && i < split.length; i++) {
      this.parts[i] = Integer.parseInt(split[i]);
    }
  }

  @Override
  public int getMajor() {
    return this.parts[0];
  }

  @Override
  public int getMinor() {
    return this.parts[1];
  }

  @Override
  public int getPatch() {
    return this.parts[2];
  }

  @Override
  public String toString() {
    return this.parts[0] + "." + this.parts[1] + "." + this.parts[2];
  }
}
