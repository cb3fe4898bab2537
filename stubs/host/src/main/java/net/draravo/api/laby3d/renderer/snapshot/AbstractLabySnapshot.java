// Stand-in for the host's base of render snapshots.
package net.draravo.api.laby3d.renderer.snapshot;

public abstract class AbstractLabySnapshot implements LabySnapshot {

  private final Extras extras;

  protected AbstractLabySnapshot(Extras extras) {
    this.extras = extras;
  }

  public Extras extras() {
    return this.extras;
  }
}
