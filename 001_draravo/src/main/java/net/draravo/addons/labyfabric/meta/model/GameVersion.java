/*
 * A game version string plus a stable flag, filled by Gson from meta JSON.
 */
package net.draravo.addons.labyfabric.meta.model;

public record GameVersion(String version, boolean stable) { }
