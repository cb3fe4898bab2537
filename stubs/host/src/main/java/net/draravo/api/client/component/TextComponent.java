// Stand-in for the host's plain-text component.
package net.draravo.api.client.component;

public class TextComponent extends Component {

  protected TextComponent(String text) {
    super(text, null, null);
  }
}
