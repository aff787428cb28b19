/*
 * Discovery preferences for this driver; getDiscoveryLeafType tells the discovery framework to
 * build a BVenStarTStatDeviceDiscoveryLeaf for each found device.
 */
package com.ixvino.venStarTStat.learn;

import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BVenStarTStatDeviceDiscoveryPreferences extends BNDiscoveryPreferences 
{

  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVenStarTStatDeviceDiscoveryPreferences.class);

  public Type getDiscoveryLeafType()
  {
    return BVenStarTStatDeviceDiscoveryLeaf.TYPE;
  }
}
