// Stand-in for the host's Title.
package net.draravo.api.client.chat;

public class Title {
}
