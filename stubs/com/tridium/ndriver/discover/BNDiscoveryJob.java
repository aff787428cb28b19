/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.discover;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

/** Runs the host's discovery when submitted and keeps what it found for the station to read. */
public class BNDiscoveryJob extends BObject
{
  private final BINDiscoveryHost host;
  private BNDiscoveryPreferences prefs;
  private BINDiscoveryObject[] discovered;

  public BNDiscoveryJob(BINDiscoveryHost host) { this.host = host; }

  public void setDiscoveryPreferences(BNDiscoveryPreferences prefs)
  {
    this.prefs = prefs;
    prefs.job = this;
  }

  public BOrd submit(Context cx) throws Exception
  {
    discovered = host.getDiscoveryObjects(prefs);
    return new BOrd(this);
  }

  public BINDiscoveryObject[] getDiscovered() { return discovered; }

  /** Nothing in the stand-in cancels a job. */
  public boolean isCanceled() { return false; }

  /** The stand-in shows no progress. */
  public void setProgress(int percent) {}

  public JobLog log() { return new JobLog(); }

  public static final class JobLog
  {
    public void message(String text) { System.out.println(text); }
  }
}
