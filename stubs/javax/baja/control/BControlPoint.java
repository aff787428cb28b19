/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;

/** A point: its out value, read by its proxy ext, and the value that the station commands. */
public class BControlPoint extends BComponent
{
  private BStatusValue out = new BStatusValue(null, BStatus.nullStatus);
  private BStatusValue writeValue = out;

  public BStatusValue getOutStatusValue() { return out; }
  public void setOutStatusValue(BStatusValue value) { out = value; }
  public BStatusValue getWriteValue() { return writeValue; }
  public void setWriteValue(BStatusValue value) { writeValue = value; }
}
