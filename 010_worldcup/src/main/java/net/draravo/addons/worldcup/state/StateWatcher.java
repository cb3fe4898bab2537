package net.draravo.addons.worldcup.state;

/**
 * Holds one process-wide AddonState that starts at INITIALIZING. Setting it only stores the value,
 * and nothing is notified of the change.
 */
public class StateWatcher {

  private static final StateWatcher instance = new StateWatcher();
  private AddonState state;

  private StateWatcher() {
    this.state = AddonState.INITIALIZING;
  }

  public static StateWatcher instance() {
    return instance;
  }

  public AddonState state() {
    return this.state;
  }

  public void state(AddonState state) {
    this.state = state;
  }
}
