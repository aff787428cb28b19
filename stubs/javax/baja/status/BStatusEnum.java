/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.status;

import javax.baja.sys.BDynamicEnum;

public class BStatusEnum extends BStatusValue
{
  public BStatusEnum(BDynamicEnum value) { super(value, BStatus.ok); }
}
