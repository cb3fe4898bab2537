/*
 * Adapts the game's buffer source type to Flux batching. The superclass only gets a zero-size
 * buffer and an empty map. Buffer lookups, b(), a() and both tracking calls all go to one private
 * VersionedFluxBufferSource, and a(enq) does nothing.
 */
package net.draravo.addons.flux.v1_17_1.batching.buffer;

import java.util.Collections;

import net.draravo.addons.flux.core.batching.buffer.BufferTracker;

import org.jetbrains.annotations.NotNull;

import unnamed.dqg;
import unnamed.dqp;
import unnamed.eni;
import unnamed.enq;

public class GroupBufferSource extends eni.a implements BufferTracker {

  /**
   * Owned by this instance and the single target for every forwarded call.
   */
  private final VersionedFluxBufferSource bufferSource = new VersionedFluxBufferSource();

  public GroupBufferSource() {
    super(new dqg(0), Collections.emptyMap());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @NotNull
  public dqp getBuffer(@NotNull enq renderType) {
    return this.bufferSource.getBuffer(renderType);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void b() {
    this.bufferSource.endBatch();
  }

  /**
   * {@inheritDoc}
   */
  public void a() {
    this.bufferSource.endLastBatch();
  }

  /**
   * {@inheritDoc}
   */
  public void a(@NotNull enq renderType) {
    // Intentionally empty
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void beginTracking() {
    this.bufferSource.beginTracking();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void endTracking() {
    this.bufferSource.endTracking();
  }
}
