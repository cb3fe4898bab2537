/*
 * The root meta listing, with each JSON array deserialized into its own typed list.
 */
package net.draravo.addons.labyfabric.meta.model;

import java.util.List;

public record VersionDatabase(
  List<GameVersion> game,
  List<MavenBuildGameVersion> mappings,
  List<MavenVersion> intermediary,
  List<MavenBuildVersion> loader,
  List<MavenUrlVersion> installer) { }
