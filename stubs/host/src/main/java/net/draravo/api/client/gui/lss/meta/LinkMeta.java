// Stand-in for the host's link of an activity to a style sheet.
package net.draravo.api.client.gui.lss.meta;

public record LinkMeta(String path, int priority, Class<?> type) {
}
