// Stand-in for the host's LabySnapshot.
package net.draravo.api.laby3d.renderer.snapshot;

public interface LabySnapshot {
}
