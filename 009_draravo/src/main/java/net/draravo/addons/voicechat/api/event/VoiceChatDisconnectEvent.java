/*
 * Immutable event describing a voice disconnect: the protocol disconnect type and a reason string.
 * Both are set once in the constructor and exposed through getters.
 */
package net.draravo.addons.voicechat.api.event;

import net.draravo.api.event.Event;
import net.draravo.voice.protocol.type.DisconnectType;

public class VoiceChatDisconnectEvent implements Event {

    private final DisconnectType type;
    private final String reason;

    public VoiceChatDisconnectEvent(DisconnectType type, String reason) {
        this.type = type;
        this.reason = reason;
    }

    public DisconnectType getType() {
        return this.type;
    }

    public String getReason() {
        return this.reason;
    }
}
