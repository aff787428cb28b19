/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.poll;

import javax.baja.driver.util.BPollFrequency;

public interface BINPollable
{
  void doPoll();
  BPollFrequency getPollFrequency();
}
