/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.point;

import com.tridium.driver.util.DrUtil;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.BNNetwork;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

/** A point's proxy ext: the point is its parent; its status and fault cause are the station's to read. */
public abstract class BNProxyExt extends BComponent
{
  private BStatus status = BStatus.ok;
  private String faultCause = "";

  public BNNetwork getNetwork() { return (BNNetwork)DrUtil.getParent(this, Sys.loadType(BNNetwork.class)); }
  public BNDevice getDevice() { return (BNDevice)DrUtil.getParent(this, Sys.loadType(BNDevice.class)); }
  public BNPointDeviceExt getDeviceExt() { return (BNPointDeviceExt)DrUtil.getParent(this, Sys.loadType(BNPointDeviceExt.class)); }
  public BControlPoint getParentPoint() { return (BControlPoint)getParent(); }

  public BStatus getStatus() { return status; }
  public String getFaultCause() { return faultCause; }
  public BStatusValue getWriteValue() { return getParentPoint().getWriteValue(); }

  private void setStatus(BStatus status, String cause)
  {
    this.status = status;
    this.faultCause = cause;
  }

  public void readOk(BStatusValue value)
  {
    getParentPoint().setOutStatusValue(value);
    setStatus(BStatus.ok, "");
  }

  public void readFail(String cause) { setStatus(BStatus.fault, cause); }
  public void writeFail(String cause) { setStatus(BStatus.fault, cause); }
  public void writeReset() { setStatus(BStatus.ok, ""); }

  public abstract boolean write(Context cx) throws Exception;
}
