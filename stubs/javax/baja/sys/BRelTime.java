/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.sys;

public final class BRelTime extends BValue
{
  private final long millis;

  private BRelTime(long millis) { this.millis = millis; }

  public static BRelTime makeSeconds(int seconds) { return new BRelTime(seconds * 1000L); }

  public long getMillis() { return millis; }
}
