/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.discover;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;

public abstract class BNDiscoveryLeaf extends BComponent implements BINDiscoveryObject
{
  public abstract String getDiscoveryName();
  public abstract TypeInfo[] getValidDatabaseTypes();
  public abstract void updateTarget(BComponent target);
  public abstract boolean isExisting(BComponent target);
}
