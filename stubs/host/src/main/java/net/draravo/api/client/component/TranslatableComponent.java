// Stand-in for the host's translatable component (key and arguments, read through I18n).
package net.draravo.api.client.component;

public class TranslatableComponent extends Component {

  protected TranslatableComponent(String key, Object[] args) {
    super(null, key, args);
  }
}
