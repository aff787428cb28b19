/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.datatypes;

import javax.baja.sys.BValue;

public class BAddress extends BValue
{
}
