// Stand-in for the host's version requirement.
package net.draravo.api.models.version;

public interface VersionComparison<V extends Version> {

  boolean isCompatible(V version);

  boolean isGreaterThan(V version);

  boolean isLowerThan(V version);
}
