/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.sys;

public final class Flags
{
  public static final int READONLY = 1;
  public static final int HIDDEN = 4;
  public static final int SUMMARY = 8;
}
