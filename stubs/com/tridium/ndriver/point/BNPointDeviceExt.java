/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.point;

import javax.baja.sys.BComponent;

public class BNPointDeviceExt extends BComponent
{
}
