/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.status;

public class BStatusString extends BStatusValue
{
  public BStatusString(String value) { super(simple(value), BStatus.ok); }
}
