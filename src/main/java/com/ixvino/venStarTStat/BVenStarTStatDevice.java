/*
 * Declares a thermostat device's two slots, address and points, as Property values with typed
 * accessors, and registers the class as a Niagara type through TYPE. The points slot holds the
 * BVenStarTStatPointDeviceExt under which proxy points and point folders are added.
 */
package com.ixvino.venStarTStat;

import com.ixvino.venStarTStat.point.BVenStarTStatPointDeviceExt;
import com.tridium.ndriver.BNDevice;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A thermostat in the station. Its address is the host, with a port where it has one.
 */
@NiagaraType
@NiagaraProperty(name = "address", type = "String", defaultValue = "\"\"")
@NiagaraProperty(name = "points", type = "BVenStarTStatPointDeviceExt", defaultValue = "new BVenStarTStatPointDeviceExt()")
public class BVenStarTStatDevice extends BNDevice
{

  public String getAddress() { return getString(address); }
  public void setAddress(String v) { setString(address, v, null); }
  /**
   * Starts as the empty string, so a new device has no address until one is set.
   */
  public static final Property address = newProperty(0, "", null);

  /**
   * The cast holds because the slot's default is a BVenStarTStatPointDeviceExt.
   */
  public BVenStarTStatPointDeviceExt getPoints() { return (BVenStarTStatPointDeviceExt)get(points); }
  public static final Property points = newProperty(0, new BVenStarTStatPointDeviceExt(), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVenStarTStatDevice.class);
}
