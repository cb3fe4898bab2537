// Stand-in for the host's activity (a screen or overlay with a style sheet): its document of
// widgets is built by initialize; the window initializes the document after it.
package net.draravo.api.client.gui.screen.activity;

import net.draravo.api.Laby;
import net.draravo.api.LabyAPI;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.gui.screen.LabyScreen;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.ScreenContext;
import net.draravo.api.client.gui.screen.key.InputType;
import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.client.gui.screen.key.MouseButton;
import net.draravo.api.client.gui.screen.widget.widgets.activity.Document;
import net.draravo.api.client.render.matrix.Stack;

public class Activity extends LabyScreen {

  protected final LabyAPI labyAPI = Laby.labyAPI();
  protected Document document = new Document();
  private Parent parent;

  public void displayPreviousScreen() {
    this.labyAPI.minecraft().minecraftWindow().displayScreen(null);
  }

  public Document document() {
    return this.document;
  }

  public void initialize(Parent parent) {
    this.parent = parent;
    this.document = new Document();
  }

  public boolean keyPressed(Key key, InputType type) {
    return false;
  }

  public boolean mouseClicked(MutableMouse mouse, MouseButton mouseButton) {
    return false;
  }

  public void onCloseScreen() {
  }

  public void onOpenScreen() {
  }

  /** Builds the activity again: initialize, then its document's widgets, as the host shows it. */
  public void reload() {
    this.initialize(this.parent);
    this.document.initialize(this);
  }

  public void render(ScreenContext context) {
  }

  public void render(Stack stack, MutableMouse mouse, float partialTicks) {
  }

  public void tick() {
  }
}
