/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.discover;

public interface BINDiscoveryHost
{
  BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) throws Exception;
}
