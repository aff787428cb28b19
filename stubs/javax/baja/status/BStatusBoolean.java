/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.status;

public class BStatusBoolean extends BStatusValue
{
  public BStatusBoolean(boolean value) { super(simple(value), BStatus.ok); }
}
