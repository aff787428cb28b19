/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.comm;

public interface IMessageFactory
{
  NMessage makeMessage(LinkMessage lm) throws Exception;
}
