// Stand-in for the host's TranslatableComponent.
package net.draravo.api.client.component;

public class TranslatableComponent {
}
