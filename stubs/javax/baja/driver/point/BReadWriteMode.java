/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.driver.point;

import javax.baja.sys.BObject;

public final class BReadWriteMode extends BObject
{
  public static final BReadWriteMode readWrite = new BReadWriteMode();

  private BReadWriteMode() {}
}
