/*
 * Links the lss/style.lss file to DebuggerScreen. getLinks builds a new map on each call, keyed by
 * screen class, whose value is a list holding one LinkMeta.
 */
package net.draravo.addons.flux.core.generated.links;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draravo.addons.flux.core.debugger.DebuggerScreen;
import net.draravo.api.client.gui.lss.meta.BulkLinkMeta;
import net.draravo.api.client.gui.lss.meta.LinkMeta;
import net.draravo.api.client.gui.screen.activity.Activity;

public final class DefaultBulkLinkMeta implements BulkLinkMeta {

  public Map getLinks() {
    Map links = new HashMap();
    List linkMetaList;
    linkMetaList = new ArrayList();
    links.put(DebuggerScreen.class, linkMetaList);
    linkMetaList.add(new LinkMeta("lss/style.lss", -10127, Activity.class));
    return links;
  }

}
