/*
 * Settings group with three boolean properties: an enabled switch plus separate echo and muffle
 * toggles for ambient sound.
 */
package net.draravo.addons.voicechat.api.configuration;

import net.draravo.api.configuration.loader.ConfigAccessor;
import net.draravo.api.configuration.loader.property.ConfigProperty;

public interface RealisticAmbientSoundConfiguration extends ConfigAccessor {

    ConfigProperty<Boolean> enabled();

    ConfigProperty<Boolean> echo();

    ConfigProperty<Boolean> muffle();

}
