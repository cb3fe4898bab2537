// Stand-in for the host's generated links of activities to their style sheets.
package net.draravo.api.client.gui.lss.meta;

import java.util.Map;

public interface BulkLinkMeta {

  Map getLinks();
}
