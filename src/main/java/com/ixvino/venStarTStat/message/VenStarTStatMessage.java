/*
 * Driver message type that only passes its BAddress to NMessage and adds no fields or behavior.
 */
package com.ixvino.venStarTStat.message;

import com.tridium.ndriver.comm.NMessage;
import com.tridium.ndriver.datatypes.BAddress;

public class VenStarTStatMessage extends NMessage
{
  public VenStarTStatMessage(BAddress address)
  {
    super(address);
  }
}
