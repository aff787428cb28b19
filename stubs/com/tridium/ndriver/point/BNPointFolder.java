/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.point;

import com.tridium.driver.util.DrUtil;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.BNNetwork;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

public class BNPointFolder extends BComponent
{
  public BNNetwork getNetwork() { return (BNNetwork)DrUtil.getParent(this, Sys.loadType(BNNetwork.class)); }
  public BNDevice getDevice() { return (BNDevice)DrUtil.getParent(this, Sys.loadType(BNDevice.class)); }
}
