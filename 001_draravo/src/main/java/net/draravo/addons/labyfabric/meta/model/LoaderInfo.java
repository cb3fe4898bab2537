/*
 * Pairs a loader build with an intermediary version and keeps launcher metadata as raw JSON, which
 * may be null.
 */
package net.draravo.addons.labyfabric.meta.model;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.Nullable;

public record LoaderInfo(MavenBuildVersion loader, MavenVersion intermediary, @Nullable JsonObject launcherMeta) {

  public @Nullable JsonObject launcherMeta() {
    return this.launcherMeta;
  }
}
