/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.discover;

import javax.baja.sys.BComponent;

public class BNDiscoveryPreferences extends BComponent
{
  BNDiscoveryJob job;

  public BNDiscoveryJob getJob() { return job; }
}
