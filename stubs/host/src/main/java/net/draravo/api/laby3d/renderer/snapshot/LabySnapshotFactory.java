// Stand-in for the host's LabySnapshotFactory.
package net.draravo.api.laby3d.renderer.snapshot;

public abstract class LabySnapshotFactory<E, S extends LabySnapshot> {
}
