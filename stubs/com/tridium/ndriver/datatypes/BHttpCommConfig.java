/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.datatypes;

import com.tridium.ndriver.BNNetwork;
import com.tridium.ndriver.comm.http.HttpComm;

import javax.baja.sys.BComponent;

/** The network's HTTP comm: there while the network is enabled, updated as its status changes. */
public class BHttpCommConfig extends BComponent
{
  private HttpComm comm;

  public Object comm() { return comm; }

  public void statusUpdate() { comm = ((BNNetwork)getParent()).getEnabled() ? new HttpComm() : null; }
}
