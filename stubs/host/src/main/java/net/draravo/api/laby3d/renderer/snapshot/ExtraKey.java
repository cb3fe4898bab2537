// Stand-in for the host's ExtraKey.
package net.draravo.api.laby3d.renderer.snapshot;

public final class ExtraKey<T> {

  public static void of(String a0, Class a1) {
  }
}
