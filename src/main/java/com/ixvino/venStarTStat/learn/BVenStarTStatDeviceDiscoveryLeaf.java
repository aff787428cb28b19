/*
 * Describes one thermostat found during device discovery and maps it onto the station's device
 * database. The leaf carries deviceType, address and model strings. getValidDatabaseTypes limits
 * what it can create to BVenStarTStatDevice. updateTarget copies the address onto that device, and
 * isExisting treats a device as already present when its address string matches exactly.
 */
package com.ixvino.venStarTStat.learn;

import com.ixvino.venStarTStat.BVenStarTStatDevice;
import com.tridium.ndriver.discover.BNDiscoveryLeaf;
import com.tridium.ndriver.util.SfUtil;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperty(name = "deviceType", type = "String", defaultValue = "Thermostat", facets = @Facet("SfUtil.incl()"))
@NiagaraProperty(name = "address", type = "String", defaultValue = "\"\"", facets = @Facet("SfUtil.incl()"))
@NiagaraProperty(name = "model", type = "String", defaultValue = "\"\"", facets = @Facet("SfUtil.incl()"))
public class BVenStarTStatDeviceDiscoveryLeaf extends BNDiscoveryLeaf 
{

  public String getDeviceType() { return getString(deviceType);} 
  public void setDeviceType(String v) { setString(deviceType, v, null); }
  public static final Property deviceType = newProperty(0,"Thermostat", SfUtil.incl());
  

  public String getAddress() { return getString(address);} 
  public void setAddress(String v) { setString(address, v, null); }
  public static final Property address = newProperty(0,"", SfUtil.incl());


  public String getModel() { return getString(model);} 
  public void setModel(String v) { setString(model, v, null); }
  public static final Property model = newProperty(0,"", SfUtil.incl());


  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVenStarTStatDeviceDiscoveryLeaf.class);

  /**
   * Returns a single entry, so adding a discovered leaf can only produce a BVenStarTStatDevice.
   */
  public TypeInfo[] getValidDatabaseTypes()
  {
    return new TypeInfo[] { 
                            BVenStarTStatDevice.TYPE.getTypeInfo()
                          };
  }
  
  @Override
  public String getDiscoveryName()
  {
    // Fixed label for every leaf, whatever deviceType or model hold.
    return "Thermostat";
  }
  
  @Override
  public void updateTarget(BComponent target)
  {
    // The cast assumes the target is a BVenStarTStatDevice, which getValidDatabaseTypes arranges;
    // any other component throws ClassCastException. Only the address is copied, while deviceType
    // and model stay on the leaf.
    BVenStarTStatDevice device = (BVenStarTStatDevice)target;
    device.setAddress(getAddress());
  }

  @Override
  public boolean isExisting(BComponent target)
  {
    BVenStarTStatDevice device = (BVenStarTStatDevice)target;
    // The comparison is exact and case-sensitive, so a leaf with address "tstat1" matches only a
    // device whose address is also "tstat1".
    return getAddress().equals(device.getAddress());
  }
}
