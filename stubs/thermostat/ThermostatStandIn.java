/* Stand-in for the thermostat, a device that can't be had here: its local HTTP API and its SSDP answer, on 127.0.0.1 only. */
package thermostat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One thermostat per HTTP port, each with its own state: GET /query/info answers it as flat JSON,
 * POST /control changes it. An M-SEARCH for venstar:thermostat:ecp on the SSDP port gets one reply
 * per thermostat. Run: ThermostatStandIn SSDP_PORT HTTP_PORT [HTTP_PORT...]; port 0 takes a free one.
 */
public final class ThermostatStandIn
{
  private final DatagramSocket ssdp;
  private final List<HttpServer> servers = new ArrayList<>();
  private final List<Map<String, Object>> states = new ArrayList<>();

  public ThermostatStandIn(int ssdpPort, int... httpPorts) throws IOException
  {
    InetAddress loopback = InetAddress.getByName("127.0.0.1");
    for (int port : httpPorts)
    {
      boolean second = states.size() % 2 == 1;
      Map<String, Object> state = new LinkedHashMap<>();
      state.put("name", "Thermostat " + (states.size() + 1));
      state.put("mode", second ? 2 : 0);
      state.put("fan", second ? 1 : 0);
      state.put("away", second ? 1 : 0);
      state.put("spacetemp", second ? 73.5 : 70.0);
      state.put("heattemp", second ? 75.0 : 68.0);
      state.put("cooltemp", second ? 78.0 : 74.0);
      state.put("setpointdelta", 2.0);
      state.put("hum", second ? 45.0 : 38.0);
      state.put("hum_setpoint", 35.0);
      state.put("dehum_setpoint", second ? 60.0 : 55.0);
      states.add(state);
      HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
      server.createContext("/query/info", exchange -> answer(exchange, 200, json(state)));
      server.createContext("/control", exchange -> control(exchange, state));
      server.start();
      servers.add(server);
    }
    ssdp = new DatagramSocket(ssdpPort, loopback);
    Thread thread = new Thread(this::answerSearches, "ssdp");
    thread.setDaemon(true);
    thread.start();
  }

  public int ssdpPort() { return ssdp.getLocalPort(); }

  public String address(int i) { return "127.0.0.1:" + servers.get(i).getAddress().getPort(); }

  public Map<String, Object> state(int i) { return states.get(i); }

  public void stop()
  {
    ssdp.close();
    for (HttpServer server : servers) server.stop(0);
  }

  private void answerSearches()
  {
    byte[] buffer = new byte[2048];
    while (!ssdp.isClosed())
    {
      try
      {
        DatagramPacket search = new DatagramPacket(buffer, buffer.length);
        ssdp.receive(search);
        String text = new String(search.getData(), 0, search.getLength(), StandardCharsets.UTF_8);
        if (!text.startsWith("M-SEARCH") || !text.contains("venstar:thermostat:ecp")) continue;
        for (int i = 0; i < servers.size(); i++)
        {
          byte[] reply = ("HTTP/1.1 200 OK\r\nST: venstar:thermostat:ecp\r\nLocation: http://" + address(i) + "/\r\n\r\n")
            .getBytes(StandardCharsets.UTF_8);
          ssdp.send(new DatagramPacket(reply, reply.length, search.getSocketAddress()));
        }
      }
      catch (IOException e)
      {
        if (!ssdp.isClosed()) e.printStackTrace();
      }
    }
  }

  private static String json(Map<String, Object> state)
  {
    StringBuilder json = new StringBuilder("{");
    synchronized (state)
    {
      for (Map.Entry<String, Object> entry : state.entrySet())
      {
        Object value = entry.getValue();
        json.append(json.length() > 1 ? "," : "").append('"').append(entry.getKey()).append("\":")
          .append(value instanceof String ? "\"" + value + "\"" : value);
      }
    }
    return json.append('}').toString();
  }

  /** Applies the form's pairs, or answers 400 and changes nothing. */
  private static void control(HttpExchange exchange, Map<String, Object> state) throws IOException
  {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    try (InputStream in = exchange.getRequestBody())
    {
      byte[] buffer = new byte[1024];
      for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
    }
    synchronized (state)
    {
      Map<String, Object> next = new LinkedHashMap<>(state);
      for (String pair : body.toString("UTF-8").split("&"))
      {
        if (pair.isEmpty()) continue;
        String[] keyValue = pair.split("=", 2);
        String key = URLDecoder.decode(keyValue[0], "UTF-8");
        String value = keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "";
        Object old = next.get(key);
        if (old == null)
        {
          answer(exchange, 400, "{\"error\":\"unknown key " + key + "\"}");
          return;
        }
        try
        {
          next.put(key, old instanceof Integer ? (Object)(int)Double.parseDouble(value)
            : old instanceof Double ? (Object)Double.parseDouble(value) : value);
        }
        catch (NumberFormatException e)
        {
          answer(exchange, 400, "{\"error\":\"not a number: " + key + "\"}");
          return;
        }
      }
      if ((Double)next.get("cooltemp") - (Double)next.get("heattemp") < (Double)next.get("setpointdelta")
        || (Double)next.get("dehum_setpoint") - (Double)next.get("hum_setpoint") < 5)
      {
        answer(exchange, 400, "{\"error\":\"setpoints too close\"}");
        return;
      }
      state.putAll(next);
    }
    answer(exchange, 200, "{\"success\":true}");
  }

  private static void answer(HttpExchange exchange, int status, String body) throws IOException
  {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(bytes);
    }
  }

  public static void main(String[] args) throws IOException
  {
    int[] httpPorts = new int[args.length - 1];
    for (int i = 0; i < httpPorts.length; i++) httpPorts[i] = Integer.parseInt(args[i + 1]);
    ThermostatStandIn standIn = new ThermostatStandIn(Integer.parseInt(args[0]), httpPorts);
    System.out.println("SSDP on 127.0.0.1:" + standIn.ssdpPort());
    for (int i = 0; i < httpPorts.length; i++) System.out.println("thermostat " + (i + 1) + " on " + standIn.address(i));
  }
}
