// Stand-in for the host's scheduled task: the stand-in runs it at once on the calling thread.
package net.draravo.api.util.concurrent.task;

import java.util.concurrent.TimeUnit;

public final class Task {

  private final Runnable runnable;

  private Task(Runnable runnable) {
    this.runnable = runnable;
  }

  public static Builder builder(Runnable runnable) {
    return new Builder(runnable);
  }

  public void executeOnRenderThread() {
    this.runnable.run();
  }

  public static final class Builder {

    private final Runnable runnable;

    private Builder(Runnable runnable) {
      this.runnable = runnable;
    }

    public Task build() {
      return new Task(this.runnable);
    }

    public Builder delay(long delay, TimeUnit unit) {
      return this;
    }
  }
}
