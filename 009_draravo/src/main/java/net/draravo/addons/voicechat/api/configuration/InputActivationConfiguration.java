/*
 * Settings for how voice input is activated: one activation type for proximity, one for channels,
 * and a flag for whether channels use their own type. get() returns a single activation type.
 */
package net.draravo.addons.voicechat.api.configuration;

import net.draravo.addons.voicechat.api.audio.util.VoiceActivationType;
import net.draravo.api.configuration.loader.ConfigAccessor;
import net.draravo.api.configuration.loader.property.ConfigProperty;

public interface InputActivationConfiguration extends ConfigAccessor {

    ConfigProperty<VoiceActivationType> inProximity();

    ConfigProperty<Boolean> useDifferentActivationInChannels();

    ConfigProperty<VoiceActivationType> inChannels();

    VoiceActivationType get();

}
