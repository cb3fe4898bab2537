/*
 * A plain Maven coordinate and version string with a stable flag.
 */
package net.draravo.addons.labyfabric.meta.model;

public record MavenVersion(
  String maven,
  String version,
  boolean stable) { }
