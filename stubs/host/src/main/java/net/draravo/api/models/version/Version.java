// Stand-in for the host's version model: comparable numeric versions.
package net.draravo.api.models.version;

public interface Version extends Comparable<Version> {

  int getMajor();

  int getMinor();

  int getPatch();

  @Override
  default int compareTo(Version other) {
    int result = Integer.compare(this.getMajor(), other.getMajor());
    if (result == 0) {
      result = Integer.compare(this.getMinor(), other.getMinor());
    }
    return result != 0 ? result : Integer.compare(this.getPatch(), other.getPatch());
  }

  default boolean isLowerThan(Version other) {
    return this.compareTo(other) < 0;
  }
}
