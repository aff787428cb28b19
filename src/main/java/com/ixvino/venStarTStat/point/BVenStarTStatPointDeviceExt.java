package com.ixvino.venStarTStat.point;

import com.ixvino.venStarTStat.BVenStarTStatDevice;
import com.tridium.ndriver.point.BNPointDeviceExt;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The points of a thermostat: proxy points, and folders of them, live here.
 */
@NiagaraType
public class BVenStarTStatPointDeviceExt extends BNPointDeviceExt
{

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVenStarTStatPointDeviceExt.class);

  /**
   * Topology: the device, point folder and proxy ext types of this driver.
   */
  public Type getDeviceType() { return BVenStarTStatDevice.TYPE; }
  public Type getPointFolderType() { return BVenStarTStatPointFolder.TYPE; }
  public Type getProxyExtType() { return BVenStarTStatProxyExt.TYPE; }
}
