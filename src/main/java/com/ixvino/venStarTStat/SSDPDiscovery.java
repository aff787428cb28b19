package com.ixvino.venStarTStat;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds thermostats by SSDP: one M-SEARCH to the group, then one address per reply. The group is
 * the system property venStarTStat.ssdp (host:port), by default 239.255.255.250:1900.
 */
public class SSDPDiscovery
{
  private final DatagramSocket socket = new DatagramSocket();
  private final Set<String> found = new HashSet<>();

  public SSDPDiscovery() throws IOException
  {
    String group = System.getProperty("venStarTStat.ssdp", "239.255.255.250:1900");
    int colon = group.lastIndexOf(':');
    byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + group + "\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\n"
      + "ST: venstar:thermostat:ecp\r\n\r\n").getBytes(StandardCharsets.UTF_8);
    socket.setSoTimeout(2000);
    socket.send(new DatagramPacket(search, search.length,
      InetAddress.getByName(group.substring(0, colon)), Integer.parseInt(group.substring(colon + 1))));
  }

  /**
   * Waits for the next reply and returns the host of its Location, with its port where it has
   * one, each thermostat once. Returns null, and closes the socket, when no reply comes in time.
   */
  public String getNextIPAddress() throws IOException
  {
    byte[] buffer = new byte[2048];
    while (true)
    {
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
      try
      {
        socket.receive(packet);
      }
      catch (SocketTimeoutException e)
      {
        socket.close();
        return null;
      }
      for (String line : new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\r\n"))
      {
        if (!line.toLowerCase().startsWith("location:")) continue;
        URL location = new URL(line.substring(9).trim());
        String address = location.getPort() < 0 ? location.getHost() : location.getHost() + ":" + location.getPort();
        if (found.add(address)) return address;
      }
    }
  }
}
