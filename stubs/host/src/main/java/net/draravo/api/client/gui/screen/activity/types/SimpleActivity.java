// Stand-in for the host's plain screen activity.
package net.draravo.api.client.gui.screen.activity.types;

import net.draravo.api.client.gui.screen.activity.Activity;

public abstract class SimpleActivity extends Activity {
}
