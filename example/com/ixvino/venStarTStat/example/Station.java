/*
 * Drives the driver from the command line the way a station would. A bare BComponent serves as the
 * station root; the network is added under it and started. One discovery job is fetched and its
 * leaves are turned into devices before any point exists. Each argument then becomes one point on
 * every device, so N arguments and M thermostats give N×M points. Each read or write prints one
 * line to standard out through print.
 */
package com.ixvino.venStarTStat.example;

import com.ixvino.venStarTStat.BVenStarTStatDevice;
import com.ixvino.venStarTStat.BVenStarTStatNetwork;
import com.ixvino.venStarTStat.learn.BVenStarTStatDeviceDiscoveryPreferences;
import com.ixvino.venStarTStat.point.BVenStarTStatProxyExt;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryJob;
import com.tridium.ndriver.discover.BNDiscoveryLeaf;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;

/**
 * Plays the station's part: adds and starts the network, discovers and adds the thermostats, then
 * for each argument pointId:kind[=value] (kind numeric, enum, boolean or string) adds a proxy point
 * to each thermostat, reads it, and writes the value where one is given.
 */
public final class Station
{
  public static void main(String[] args) throws Exception
  {
    BComponent station = new BComponent();
    BVenStarTStatNetwork network = new BVenStarTStatNetwork();
    station.add("VenStarTStatNetwork", network);
    network.start();
    System.out.println("licensed " + network.getLicensed() + ", demo " + network.getDemo() + ", enabled " + network.getEnabled());

    // submitDiscoveryJob returns an ord, and get() leads back to the job, whose discovered objects
    // are then read as discovery leaves.
    BNDiscoveryJob job = (BNDiscoveryJob)network.submitDiscoveryJob(new BVenStarTStatDeviceDiscoveryPreferences()).get();
    for (BINDiscoveryObject found : job.getDiscovered())
    {
      BNDiscoveryLeaf leaf = (BNDiscoveryLeaf)found;
      // Skips a leaf whose thermostat is already a device under the network, so a second run adds
      // no duplicate.
      if (network.getChildren(BVenStarTStatDevice.class).stream().anyMatch(leaf::isExisting)) continue;
      BVenStarTStatDevice device = (BVenStarTStatDevice)leaf.getValidDatabaseTypes()[0].getInstance();
      leaf.updateTarget(device);
      // The suffix is the count of devices already present, taken before this add: the first
      // thermostat found gets suffix 0 and the next gets 1.
      network.add(leaf.getDiscoveryName() + network.getChildren(BVenStarTStatDevice.class).size(), device);
      System.out.println("device " + device.getAddress());
    }

    for (BVenStarTStatDevice device : network.getChildren(BVenStarTStatDevice.class))
    {
      for (String arg : args)
      {
        // Splitting at most three ways keeps a later colon or equals sign inside the value:
        // "name:string=a:b" gives name, string and a:b, while "away:boolean" gives two parts and
        // is only read.
        String[] parts = arg.split("[:=]", 3);
        BControlPoint point = parts[1].equals("numeric") ? new BNumericPoint() : parts[1].equals("enum") ? new BEnumPoint()
          : parts[1].equals("boolean") ? new BBooleanPoint() : new BStringPoint();
        BVenStarTStatProxyExt ext = (BVenStarTStatProxyExt)device.getPoints().getProxyExtType().getTypeInfo().getInstance();
        ext.setPointId(parts[0]);
        point.add("proxyExt", ext);
        device.getPoints().add(parts[0], point);
        // One read, so the first printed line shows what the thermostat reports before any write.
        ext.readSubscribed(null);
        print(device, ext, "read");
        if (parts.length < 3) continue;
        point.setWriteValue(value(parts[1], parts[2]));
        print(device, ext, "wrote " + parts[2] + " (" + (ext.write(null) ? "done" : "not done") + "):");
        // Polls once more, so the last line shows the value read back after the write.
        ext.doPoll();
        print(device, ext, "read");
      }
    }
  }

  /**
   * Enum text is taken as the ordinal, so "1" makes ordinal 1. Boolean text other than true, in
   * any letter case, gives false. Numeric or enum text that does not parse throws out of main.
   */
  private static BStatusValue value(String kind, String text)
  {
    switch (kind)
    {
      case "numeric": return new BStatusNumeric(Double.parseDouble(text));
      case "enum": return new BStatusEnum(BDynamicEnum.make(Integer.parseInt(text)));
      case "boolean": return new BStatusBoolean(Boolean.parseBoolean(text));
      default: return new BStatusString(text);
    }
  }

  private static void print(BVenStarTStatDevice device, BVenStarTStatProxyExt ext, String step)
  {
    // The fault cause appears in parentheses only when it is not empty.
    System.out.println(device.getAddress() + " " + ext.getPointId() + " " + step + " " + ext.getParentPoint().getOutStatusValue()
      + ", ext " + ext.getStatus() + (ext.getFaultCause().isEmpty() ? "" : " (" + ext.getFaultCause() + ")"));
  }
}
