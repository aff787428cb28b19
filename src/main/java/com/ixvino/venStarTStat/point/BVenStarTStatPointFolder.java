/*
 * Folder type for grouping this driver's proxy points beneath a thermostat device. It takes its
 * folder behavior from BNPointFolder. It adds typed accessors that cast the inherited network and
 * device lookups to the driver's own classes.
 */
package com.ixvino.venStarTStat.point;

import com.ixvino.venStarTStat.BVenStarTStatDevice;
import com.ixvino.venStarTStat.BVenStarTStatNetwork;
import com.tridium.ndriver.point.BNPointFolder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BVenStarTStatPointFolder extends BNPointFolder
{

/*<editor-fold defaultstate="collapsed" desc="// BVenStarTStatPointFolder">*/
/*+ ------------------------------------------------------------------------+ */
/*+                         BVenStarTStatPointFolder                        + */
/*+ ------------------------------------------------------------------------+ */

  /**
   * @return The type of this object.
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVenStarTStatPointFolder.class);

// <editor-fold defaultstate="collapsed" desc="// Convenience methods">

  public final BVenStarTStatNetwork getVenStarTStatNetwork() { return (BVenStarTStatNetwork)getNetwork(); }
  /**
   * Both casts assume the folder sits under a BVenStarTStatNetwork and a BVenStarTStatDevice;
   * placed anywhere else they throw ClassCastException.
   */
  public final BVenStarTStatDevice getVenStarTStatDevice() { return (BVenStarTStatDevice)getDevice(); }

// </editor-fold>
}
