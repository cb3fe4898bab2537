/*
 * Empty implementations of every status callback, so a subclass overrides only the states it
 * needs.
 */
package net.draravo.addons.worldcup.stream.listener;

/**
 * A status listener that ignores every state.
 */
public class VideoStreamStatusAdapter implements VideoStreamStatusListener {

  @Override
  public void opening() {
  }

  @Override
  public void playing() {
  }

  @Override
  public void paused() {
  }

  @Override
  public void stopped() {
  }

  @Override
  public void error() {
  }
}
