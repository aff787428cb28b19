/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.util;

import javax.baja.sys.BFacets;

public final class SfUtil
{
  public static BFacets incl() { return BFacets.make("incl", null); }
}
