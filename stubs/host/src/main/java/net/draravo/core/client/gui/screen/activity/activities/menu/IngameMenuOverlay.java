// Stand-in for the host's in-game menu overlay, which add-ons find by name.
package net.draravo.core.client.gui.screen.activity.activities.menu;

import net.draravo.api.client.gui.screen.activity.Activity;

public class IngameMenuOverlay extends Activity {
}
