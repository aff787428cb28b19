/*
 * Checks licensing, discovery, polling and writing against two thermostats served by
 * ThermostatStandIn, with a fresh network under a fresh parent for each test. Licensing is checked
 * through the enabled and demo flags and a short demo time. Discovery runs over SSDP aimed at the
 * local thermostats. Points come from the helper point, which builds the device, folder, point and
 * ext chain and reads once. Written values are checked in the state each thermostat holds, read
 * through state(i).
 */
package com.ixvino.venStarTStat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvino.venStarTStat.learn.BVenStarTStatDeviceDiscoveryLeaf;
import com.ixvino.venStarTStat.learn.BVenStarTStatDeviceDiscoveryPreferences;
import com.ixvino.venStarTStat.point.BVenStarTStatPointFolder;
import com.ixvino.venStarTStat.point.BVenStarTStatProxyExt;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryJob;
import com.tridium.ndriver.discover.BNDiscoveryLeaf;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.security.BPassword;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BRelTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import thermostat.ThermostatStandIn;

/** The driver's jobs, as a station joins its parts, against two stand-in thermostats. */
public class VenStarTStatDriverTest
{
  /**
   * Fresh for each test and stopped after it; tests also stop it early to make requests fail.
   */
  private ThermostatStandIn thermostats;
  private BVenStarTStatNetwork network;

  @Before
  public void setUp() throws Exception
  {
    thermostats = new ThermostatStandIn(0, 0, 0);
    // SSDPDiscovery reads this property when it is constructed, so discovery searches the local
    // thermostats' SSDP port instead of the default group.
    System.setProperty("venStarTStat.ssdp", "127.0.0.1:" + thermostats.ssdpPort());
    network = new BVenStarTStatNetwork();
    // Gives the network a parent component, as a station root would.
    new BComponent().add("network", network);
  }

  @After
  public void tearDown() { thermostats.stop(); }

  /** A point of the device at the stand-in's thermostat i, under a point folder, read once. */
  private BVenStarTStatProxyExt point(int i, BControlPoint point, String pointId) throws Exception
  {
    BVenStarTStatDevice device = new BVenStarTStatDevice();
    device.setAddress(thermostats.address(i));
    // The ext later finds its device and network by walking up through these parents.
    network.add("device", device);
    BVenStarTStatPointFolder folder = new BVenStarTStatPointFolder();
    device.getPoints().add("folder", folder);
    BVenStarTStatProxyExt ext = new BVenStarTStatProxyExt();
    ext.setPointId(pointId);
    point.add("proxyExt", ext);
    folder.add(pointId, point);
    // One read, so the point's out value is set when the helper returns.
    ext.readSubscribed(null);
    return ext;
  }

  /**
   * Gives the value's text, for example 73.5 for a numeric point or 2 for an enum ordinal.
   */
  private static String out(BVenStarTStatProxyExt ext) { return ext.getParentPoint().getOutStatusValue().getValueValue().toString(); }

  @Test
  public void startsInDemoWithoutAValidKey()
  {
    network.start();
    assertFalse(network.getLicensed());
    assertTrue(network.getDemo());
    assertTrue(network.getEnabled());

    // A wrong key leaves the network unlicensed but still enabled while the demo runs.
    network.setLicenseKey(BPassword.make("another wrong key"));
    assertFalse(network.getLicensed());
    assertTrue(network.getEnabled());
  }

  @Test
  public void demoEndDisablesTheUnlicensedNetworkAndItsPolls() throws Exception
  {
    network.setDemoTime(BRelTime.makeSeconds(1));
    network.start();
    // Waits up to 5 s, 50 checks 100 ms apart, for the 1 s demo to end, and leaves early once it
    // has.
    for (int i = 0; i < 50 && network.getDemo(); i++) Thread.sleep(100);
    assertFalse(network.getDemo());
    assertFalse(network.getEnabled());

    // On the disabled network the read fails, putting the ext in fault with the Not Licensed
    // cause.
    BVenStarTStatProxyExt ext = point(0, new BNumericPoint(), "spacetemp");
    assertEquals(BStatus.fault, ext.getStatus());
    assertEquals("Not Licensed", ext.getFaultCause());
  }

  @Test
  public void shutDownDisablesTheNetwork()
  {
    network.start();
    network.shutDown();
    assertFalse(network.getEnabled());
  }

  @Test
  public void discoveryFindsEachThermostatAndAddsItAsADevice()
  {
    network.start();
    // get() on the ord leads back to the job once its discovery has run.
    BNDiscoveryJob job = (BNDiscoveryJob)network.submitDiscoveryJob(new BVenStarTStatDeviceDiscoveryPreferences()).get();
    Set<String> addresses = new HashSet<>();
    for (BINDiscoveryObject found : job.getDiscovered())
      addresses.add(((BVenStarTStatDeviceDiscoveryLeaf)found).getAddress());
    assertEquals(new HashSet<>(Arrays.asList(thermostats.address(0), thermostats.address(1))), addresses);

    BNDiscoveryLeaf leaf = (BNDiscoveryLeaf)job.getDiscovered()[0];
    BVenStarTStatDevice device = (BVenStarTStatDevice)leaf.getValidDatabaseTypes()[0].getInstance();
    // After updateTarget the device matches the first leaf only; the second leaf, the other
    // thermostat, does not claim it.
    leaf.updateTarget(device);
    assertTrue(leaf.isExisting(device));
    assertFalse(((BNDiscoveryLeaf)job.getDiscovered()[1]).isExisting(device));
  }

  @Test
  public void pollReadsEachKindOfPoint() throws Exception
  {
    network.start();
    assertEquals("73.5", out(point(1, new BNumericPoint(), "spacetemp")));
    assertEquals("2", out(point(1, new BEnumPoint(), "mode")));
    assertEquals("true", out(point(1, new BBooleanPoint(), "away")));
    assertEquals("Thermostat 2", out(point(1, new BStringPoint(), "name")));

    // An id the thermostat lacks reads as 0.0 with status ok, not as a fault.
    BVenStarTStatProxyExt absent = point(1, new BNumericPoint(), "nosuch");
    assertEquals("0.0", out(absent));
    assertEquals(BStatus.ok, absent.getStatus());

    // With the thermostats stopped, the next poll faults and gives a response code of 0 in its
    // cause.
    thermostats.stop();
    absent.doPoll();
    assertEquals(BStatus.fault, absent.getStatus());
    assertEquals("Response: 0", absent.getFaultCause());
  }

  @Test
  public void writeSendsPairedSetpoints() throws Exception
  {
    network.start();
    BVenStarTStatProxyExt cool = point(1, new BNumericPoint(), "cooltemp");
    // Only cooltemp is commanded, yet heattemp must read 74.0 after the write, so the write
    // carries both setpoints.
    cool.getParentPoint().setWriteValue(new BStatusNumeric(76));
    assertTrue(cool.write(null));
    assertEquals(76.0, thermostats.state(1).get("cooltemp"));
    assertEquals(74.0, thermostats.state(1).get("heattemp"));

    BVenStarTStatProxyExt mode = point(1, new BEnumPoint(), "mode");
    mode.getParentPoint().setWriteValue(new BStatusEnum(BDynamicEnum.make(1)));
    // Writing the mode must leave the setpoints from the cool write at 76.0 and 74.0.
    mode.write(null);
    assertEquals(1, thermostats.state(1).get("mode"));
    assertEquals(76.0, thermostats.state(1).get("cooltemp"));
    assertEquals(74.0, thermostats.state(1).get("heattemp"));
    assertEquals(BStatus.ok, mode.getStatus());
  }

  @Test
  public void writeErrorPaths() throws Exception
  {
    network.start();
    BVenStarTStatProxyExt uncommanded = point(0, new BNumericPoint(), "cooltemp");
    // No write value was set, so the point's write value is still its initial null-status value,
    // and thermostat 0's setpoints must stay at 74.0 and 68.0.
    uncommanded.write(null);
    assertEquals(74.0, thermostats.state(0).get("cooltemp"));
    assertEquals(68.0, thermostats.state(0).get("heattemp"));

    BVenStarTStatProxyExt unknown = point(0, new BStringPoint(), "nosuch");
    unknown.getParentPoint().setWriteValue(new BStatusString("x"));
    // The thermostat rejects the unknown id, and the ext records a fault whose cause carries the
    // received status code.
    unknown.write(null);
    assertEquals(BStatus.fault, unknown.getStatus());
    assertEquals("Recieved: 400", unknown.getFaultCause());

    BVenStarTStatProxyExt cool = point(0, new BNumericPoint(), "cooltemp");
    cool.getParentPoint().setWriteValue(new BStatusNumeric(76));
    thermostats.stop();
    // A write to a stopped thermostat returns false and leaves the ext in fault.
    assertFalse(cool.write(null));
    assertEquals(BStatus.fault, cool.getStatus());
  }
}
