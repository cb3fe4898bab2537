package net.draravo.addons.labyfabric.core.generated.links;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draravo.addons.labyfabric.gui.widget.ModStatusWidget;
import net.draravo.api.client.gui.lss.meta.BulkLinkMeta;
import net.draravo.api.client.gui.lss.meta.LinkMeta;

/**
 * Generated meta information of all resolved {@link net.draravo.api.client.gui.lss.property.annotation.AutoWidget}
 * implementations in this module to assign stylesheets to them.
 */
public final class DefaultBulkLinkMeta implements BulkLinkMeta {

  /**
   * Maps each widget class to its stylesheet links. Only ModStatusWidget is listed, with the
   * single sheet lss/mod-status.lss.
   */
  public Map getLinks() {
    Map target = new HashMap<>();
    List links0 = new ArrayList<>();
    target.put(ModStatusWidget.class, links0);
    links0.add(new LinkMeta("lss/mod-status.lss", 0, ModStatusWidget.class));
    return target;
  }
}
