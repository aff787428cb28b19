/*
 * Message factory for the driver's comm layer; makeMessage returns null for every link message it
 * receives.
 */
package com.ixvino.venStarTStat.message;

import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NMessage;

public class VenStarTStatMessageFactory implements IMessageFactory
{
  public NMessage makeMessage(LinkMessage lm) throws Exception
  {
    return null;
  }
}
