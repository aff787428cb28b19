/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.security;

import javax.baja.sys.BValue;

public final class BPassword extends BValue
{
  private final String value;

  private BPassword(String value) { this.value = value; }

  public static BPassword make(String value) { return new BPassword(value); }

  public String getValue() { return value; }
}
