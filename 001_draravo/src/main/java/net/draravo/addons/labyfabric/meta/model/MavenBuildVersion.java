/*
 * A build-numbered Maven artifact version with its separator and stable flag.
 */
package net.draravo.addons.labyfabric.meta.model;

public record MavenBuildVersion(
  String separator,
  int build,
  String maven,
  String version,
  boolean stable) { }
