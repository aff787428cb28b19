/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.BValue;

/** Leads back to the object that it names. */
public final class BOrd extends BValue
{
  private final BObject target;

  public BOrd(BObject target) { this.target = target; }

  public BObject get() { return target; }
}
