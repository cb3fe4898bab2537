// Stand-in for the host's scroll state of a list.
package net.draravo.api.client.gui.screen.widget.action;

public class ListSession<T> {

  private float scrollPositionY;

  public static <T> ListSession<T> create() {
    return new ListSession<>();
  }

  public float getScrollPositionY() {
    return this.scrollPositionY;
  }

  public void scroll(float delta) {
    this.scrollPositionY += delta;
  }
}
