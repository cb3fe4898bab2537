// Stand-in for the host's base of widgets that style sheets apply to.
package net.draravo.api.client.gui.screen.widget;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.draravo.api.Laby;
import net.draravo.api.LabyAPI;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.lss.property.LssProperty;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.key.InputType;
import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.client.gui.screen.key.MouseButton;
import net.draravo.api.client.gui.screen.widget.attributes.bounds.Bounds;
import net.draravo.api.client.render.matrix.Stack;

public abstract class StyledWidget implements Widget {

  private Parent parent;
  private final Bounds bounds = new Bounds();
  private final Set<String> ids = new LinkedHashSet<>();
  private Component hoverComponent;
  private Runnable pressable;
  private boolean visible = true;
  private boolean active;
  protected boolean initialized;
  protected final LabyAPI labyAPI = Laby.labyAPI();
  private final LssProperty<Float> opacity = new LssProperty<>(1F);

  public void addId(String... ids) {
    this.ids.addAll(List.of(ids));
  }

  @Override
  public Bounds bounds() {
    return this.bounds;
  }

  public void dispose() {
  }

  public Component getHoverComponent() {
    return this.hoverComponent;
  }

  public Set<String> getIds() {
    return this.ids;
  }

  /** The top of the parent chain. */
  public Parent getRoot() {
    Parent root = this;
    while (root instanceof StyledWidget styled && styled.getParent() != null) {
      root = styled.getParent();
    }
    return root;
  }

  @Override
  public void initialize(Parent parent) {
    this.parent = parent;
    this.initialized = true;
  }

  public Parent getParent() {
    return this.parent;
  }

  public boolean isActive() {
    return this.active;
  }

  public boolean isInitialized() {
    return this.initialized;
  }

  public boolean isVisible() {
    return this.visible;
  }

  public boolean keyPressed(Key key, InputType type) {
    return false;
  }

  /** Runs the pressable, as a click on the widget does. */
  public boolean mouseClicked(MutableMouse mouse, MouseButton mouseButton) {
    if (this.pressable != null) {
      this.pressable.run();
      return true;
    }
    return false;
  }

  public boolean mouseDragged(MutableMouse mouse, MouseButton button, double deltaX, double deltaY) {
    return false;
  }

  public LssProperty<Float> opacity() {
    return this.opacity;
  }

  @Override
  public void reInitialize() {
    if (this.parent != null) {
      this.initialize(this.parent);
    }
  }

  public void removeId(String id) {
    this.ids.remove(id);
  }

  public void renderWidget(Stack stack, MutableMouse mouse, float partialTicks) {
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setHoverComponent(Component hoverComponent) {
    this.hoverComponent = hoverComponent;
  }

  public void setLazy(boolean lazy) {
  }

  public void setPressable(Runnable pressable) {
    this.pressable = pressable;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void tick() {
  }

  public void updateBounds() {
  }

  /** Where the content is laid out; the stand-in lays out nothing. */
  protected void updateContentBounds() {
  }
}
