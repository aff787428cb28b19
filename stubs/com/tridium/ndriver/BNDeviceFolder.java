/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver;

import com.tridium.driver.util.DrUtil;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

public class BNDeviceFolder extends BComponent
{
  public BNNetwork getNetwork() { return (BNNetwork)DrUtil.getParent(this, Sys.loadType(BNNetwork.class)); }
}
