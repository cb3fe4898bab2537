/*
 * A mapping build tied to one game version, with its Maven coordinate, build number and stability.
 */
package net.draravo.addons.labyfabric.meta.model;

public record MavenBuildGameVersion(
  String gameVersion,
  String separator,
  int build,
  String maven,
  String version,
  boolean stable) { }
