/*
 * A Maven artifact version that also carries a download URL and stable flag.
 */
package net.draravo.addons.labyfabric.meta.model;

public record MavenUrlVersion(
  String url,
  String maven,
  String version,
  boolean stable) { }
