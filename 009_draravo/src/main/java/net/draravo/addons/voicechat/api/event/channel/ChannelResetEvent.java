package net.draravo.addons.voicechat.api.event.channel;

import net.draravo.api.event.Event;

/**
 * Invoked when the client should discard all channel information.
 */
public class ChannelResetEvent implements Event {

}
