/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.comm;

import com.tridium.ndriver.datatypes.BAddress;

public class NMessage
{
  public NMessage(BAddress address) {}
}
