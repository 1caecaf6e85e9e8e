/*
 * Checked IOException subclass that carries only a message, for map configuration errors.
 */
package net.melsalia.maps;

import java.io.IOException;

class ConfigException extends IOException {
  private static final long serialVersionUID = 1L;

  public ConfigException(String s) {
    super(s);
  }
}
