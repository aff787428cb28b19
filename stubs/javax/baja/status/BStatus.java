/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.status;

import javax.baja.sys.BValue;

public final class BStatus extends BValue
{
  public static final BStatus ok = new BStatus("ok");
  public static final BStatus fault = new BStatus("fault");
  public static final BStatus disabled = new BStatus("disabled");
  public static final BStatus nullStatus = new BStatus("null");

  private final String name;

  private BStatus(String name) { this.name = name; }

  public boolean isNull() { return this == nullStatus; }

  @Override
  public String toString() { return name; }
}
