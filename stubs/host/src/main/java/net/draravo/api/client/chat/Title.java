// Stand-in for the host's screen title (title, subtitle and fade times in ticks).
package net.draravo.api.client.chat;

import net.draravo.api.client.component.Component;

public record Title(Component title, Component subTitle, int fadeIn, int stay, int fadeOut) {
}
