package net.draravo.addons.flux.v1_20_2.batching.buffer;

import java.util.Collections;

import net.draravo.addons.flux.core.batching.buffer.BufferTracker;

import org.jetbrains.annotations.NotNull;

import unnamed.elk;
import unnamed.elt;
import unnamed.foe;
import unnamed.fom;

/**
 * Buffer source that forwards all buffer requests and batch flushes for the {@link fom}s to a
 * {@link VersionedFluxBufferSource}, which also handles the tracking.
 *
 * @see foe.a
 */
public class GroupBufferSource extends foe.a implements BufferTracker {

  /**
   * All buffer requests and flushes go to this source. The parent's own buffer and map stay
   * unused.
   */
  private final VersionedFluxBufferSource bufferSource = new VersionedFluxBufferSource();

  public GroupBufferSource() {
    // Needs only a zero-sized builder and an empty map, because nothing is ever drawn through the
    // parent.
    super(new elk(0), Collections.emptyMap());
  }

  @NotNull
  public elt getBuffer(@NotNull fom renderType) {
    return this.bufferSource.getBuffer(renderType);
  }

  @Override
  public void b() {
    // Flushes every batch held by the delegate.
    this.bufferSource.endBatch();
  }

  /**
   * Flushes only the most recent batch.
   */
  public void a() {
    this.bufferSource.endLastBatch();
  }

  /**
   * Overridden as a no-op, so per-type flush calls from callers have no effect.
   */
  public void a(@NotNull fom renderType) {
    // Intentionally does nothing; single render types are not flushed separately
  }

  @Override
  public void beginTracking() {
    this.bufferSource.beginTracking();
  }

  @Override
  public void endTracking() {
    this.bufferSource.endTracking();
  }
}
