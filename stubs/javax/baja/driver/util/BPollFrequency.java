/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.driver.util;

import javax.baja.sys.BValue;

public final class BPollFrequency extends BValue
{
  public static final BPollFrequency slow = new BPollFrequency(30000);

  private final long millis;

  private BPollFrequency(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
}
