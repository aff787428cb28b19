/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver;

import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public class BNNetwork extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);
  public static final Property status = newProperty(0, BStatus.ok, null);

  public boolean getEnabled() { return getBoolean(enabled); }

  /** Sets enabled, and the status with it: ok or disabled. */
  public void setEnabled(boolean v)
  {
    setBoolean(enabled, v, null);
    set(status, v ? BStatus.ok : BStatus.disabled, null);
  }
}
