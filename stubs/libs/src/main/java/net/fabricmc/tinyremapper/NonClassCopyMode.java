// Stand-in for tiny remapper's copy mode for resources.
package net.fabricmc.tinyremapper;

public enum NonClassCopyMode {
  UNCHANGED, FIX_META_INF, SKIP_META_INF
}
