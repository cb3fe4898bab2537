package net.draravo.addons.labyfabric.launch;

import net.draravo.api.event.Event;

/**
 * Fired when the game starts its initialization, so the mods' "main" and "client" entrypoints run.
 */
public class FabricEntrypointEvent implements Event {
}
