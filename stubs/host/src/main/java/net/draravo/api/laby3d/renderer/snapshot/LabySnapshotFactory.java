// Stand-in for the host's factory of render snapshots for one extra key.
package net.draravo.api.laby3d.renderer.snapshot;

public abstract class LabySnapshotFactory<E, S extends LabySnapshot> {

  private final ExtraKey<S> key;

  protected LabySnapshotFactory(ExtraKey<S> key) {
    this.key = key;
  }

  protected abstract S create(E entity, Extras extras);

  /** Makes the snapshot of the entity and stores it in the extras under the key. */
  public S snapshot(E entity, Extras extras) {
    S snapshot = this.create(entity, extras);
    extras.set(this.key, snapshot);
    return snapshot;
  }
}
