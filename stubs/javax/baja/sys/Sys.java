/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.sys;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class Sys
{
  public static Type loadType(Class<?> cls) { return new Type(cls); }

  /** Names this machine by its host name. */
  public static String getHostId()
  {
    try { return InetAddress.getLocalHost().getHostName(); }
    catch (UnknownHostException e) { return "localhost"; }
  }
}
