/*
 * Contract for the voice connection: it exposes the transmitter used for outgoing messages,
 * switches the bound session, connects and disconnects, and reports connection, authentication and
 * staff state.
 */
package net.draravo.addons.voicechat.api.client;

import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.api.client.session.Session;
import net.draravo.api.reference.annotation.Referenceable;

import org.jetbrains.annotations.Nullable;

@Referenceable
public interface VoiceConnector {

    VoiceTransmitter transmitter();

    void switchSession(Session session);

    void connect();

    void disconnect(String reason);

    boolean isConnected();

    boolean isAuthenticated();

    @Nullable
    Session getSession();

    boolean isStaff();

    /**
     * Delegates to disconnect(String) with a fixed fallback reason, so callers without a reason
     * still pass one.
     */
    default void disconnect() {
        this.disconnect("Unknown reason");
    }
}
