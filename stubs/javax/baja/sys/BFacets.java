/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.sys;

/** Nothing in the stand-in reads facets, so they hold none. */
public final class BFacets extends BObject
{
  public static final String MIN = "min";
  public static final String MAX = "max";

  public static BFacets make(String name, BObject value) { return new BFacets(); }

  public static BFacets make(BFacets a, BFacets b) { return new BFacets(); }
}
