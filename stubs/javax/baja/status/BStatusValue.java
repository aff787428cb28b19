/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.status;

import javax.baja.sys.BValue;

/** A value with its status; getValueValue() prints as the value does ("72.0", "true"). */
public class BStatusValue extends BValue
{
  private final BValue value;
  private final BStatus status;

  public BStatusValue(BValue value, BStatus status)
  {
    this.value = value;
    this.status = status;
  }

  static BValue simple(Object value)
  {
    return new BValue() { @Override public String toString() { return String.valueOf(value); } };
  }

  public BStatus getStatus() { return status; }

  public BValue getValueValue() { return value; }

  @Override
  public String toString() { return value + " {" + status + "}"; }
}
