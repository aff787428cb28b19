/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.status;

public class BStatusNumeric extends BStatusValue
{
  public BStatusNumeric(double value) { super(simple(value), BStatus.ok); }
}
