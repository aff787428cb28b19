/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.driver.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public final class DrUtil
{
  /** The nearest ancestor of the component that is of the type, or null. */
  public static BComponent getParent(BComponent component, Type type)
  {
    BComponent parent = component.getParent();
    while (parent != null && !parent.getType().is(type)) parent = parent.getParent();
    return parent;
  }
}
