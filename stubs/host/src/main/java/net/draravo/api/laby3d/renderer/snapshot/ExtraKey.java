// Stand-in for the host's ExtraKey.
package net.draravo.api.laby3d.renderer.snapshot;

public final class ExtraKey<T> {

  public static <T> ExtraKey<T> of(String name, Class<T> type) {
    return new ExtraKey<>();
  }
}
