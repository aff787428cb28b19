/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.sys;

import java.util.HashMap;
import java.util.Map;

public final class BFacets extends BObject
{
  public static final String MIN = "min";
  public static final String MAX = "max";

  private final Map<String, BObject> map = new HashMap<>();

  public static BFacets make(String name, BObject value)
  {
    BFacets facets = new BFacets();
    facets.map.put(name, value);
    return facets;
  }

  public static BFacets make(BFacets a, BFacets b)
  {
    BFacets facets = new BFacets();
    facets.map.putAll(a.map);
    facets.map.putAll(b.map);
    return facets;
  }
}
