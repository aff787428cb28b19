/*
 * Device folder for grouping this driver's thermostats. It may sit only directly under the VenStar
 * network or inside another folder of this same type.
 */
package com.ixvino.venStarTStat;

import com.tridium.ndriver.BNDeviceFolder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType


@SuppressWarnings("serial")
public class BVenStarTStatDeviceFolder extends BNDeviceFolder {


  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BVenStarTStatDeviceFolder.class);

  ////////////////////////////////////////////////////////////////
  // Component
  ////////////////////////////////////////////////////////////////

  /**
   * Get the network
   */
  public final BVenStarTStatNetwork getVenStarTStatNetwork() {
    // The inherited network lookup is cast to the driver's network type, so this throws a
    // ClassCastException if an ancestor network is of any other type.
    return (BVenStarTStatNetwork) getNetwork();
  }

  @Override
  public boolean isParentLegal(BComponent c) {
    return c instanceof BVenStarTStatNetwork || c instanceof BVenStarTStatDeviceFolder;
  }
}
