// Stand-in for the host's event around a mod loader's start-up.
package net.draravo.api.event.modloader;

import net.draravo.api.event.Event;
import net.draravo.api.event.Phase;
import net.draravo.api.modloader.ModLoader;

public record ModLoaderInitializeEvent(ModLoader modLoader, Phase phase) implements Event {
}
