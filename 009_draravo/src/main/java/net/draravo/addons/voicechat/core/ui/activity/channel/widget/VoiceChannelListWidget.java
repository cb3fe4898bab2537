/*
 * Vertical list of channel widgets that keeps the client's current channel in view. The target
 * widget is found by matching each child's channel id with the controller's current channel id.
 * After each layout pass, if that widget was visible before and no longer is, the list scrolls it
 * back, using the parent's bounds and the scroll session's position.
 */
package net.draravo.addons.voicechat.core.ui.activity.channel.widget;

import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.widget.action.ListSession;
import net.draravo.api.client.gui.screen.widget.attributes.bounds.Bounds;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.VerticalListWidget;

@AutoWidget
public class VoiceChannelListWidget extends VerticalListWidget<VoiceChannelWidget> {

  private final ChannelController controller;

  public VoiceChannelListWidget(ChannelController controller,
      ListSession<VoiceChannelWidget> session) {
    super(session);
    this.controller = controller;
  }

  @Override
  protected void updateContentBounds() {
    // Visibility is checked before the super call because the new layout may push the target out;
    // a target already off screen before layout is not scrolled to.
    VoiceChannelWidget target = this.getTarget();
    boolean wasInView = target != null && this.isInView(target);
    super.updateContentBounds();
    if (wasInView && !this.isInView(target)) {
      this.scrollToWidget(target);
    }
  }

  public void scrollToWidget(VoiceChannelWidget widget) {
    Parent parent = this.getParent();
    if (parent == null) {
      return;
    }
    Bounds outer = parent.bounds();
    Bounds target = widget.bounds();

    float scrollY = this.session.getScrollPositionY();
    // Subtracting the scroll offset puts the widget's center in the parent's frame. For example, a
    // delta of 200 gives up to ten steps of 20, stopping early once isInView is true, so at most
    // the whole delta is scrolled.
    float targetCenterY = target.getCenterY() - scrollY;
    float outerCenterY = outer.getCenterY();
    float delta = targetCenterY - outerCenterY;
    // Scroll towards the center in steps until the widget becomes visible
    for (int i = 0; i < 10; i++) {
      this.session.scroll(delta / 10);
      if (this.isInView(widget)) {
        break;
      }
    }
  }

  public boolean isInView(VoiceChannelWidget widget) {
    Parent parent = this.getParent();
    if (parent == null) {
      return false;
    }
    Bounds outer = parent.bounds();
    Bounds target = widget.bounds();

    float scrollY = this.session.getScrollPositionY();
    // True only when the whole widget, top and bottom, lies inside the parent after the scroll
    // offset; a partly shown widget counts as out of view, and with no parent it is never in view.
    return target.getTop() - scrollY >= outer.getTop()
        && target.getBottom() - scrollY <= outer.getBottom();
  }

  public boolean isTarget(VoiceChannelWidget widget) {
    return widget.getChannel().getId().equals(this.controller.getCurrentChannelId());
  }

  /**
   * Returns the first child on the current channel, or null when none matches.
   */
  public VoiceChannelWidget getTarget() {
    for (VoiceChannelWidget child : this.children) {
      if (this.isTarget(child)) {
        return child;
      }
    }

    return null;
  }
}
