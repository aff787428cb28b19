/*
 * Proxy extension that reads and writes one thermostat value over HTTP. Subscribing registers the
 * proxy with the network's poll scheduler and polls at once. Each doPoll sends a GET to the
 * device's read slot, pulls the pointId key out of the JSON text, and reports it as readOk or
 * readFail according to the parent point's type and the network's enabled and license flags. write
 * turns the pending value into a form string and POSTs it to the write slot. For paired setpoints
 * it first fetches companion values through getCurrentValue so they go out together.
 */
package com.ixvino.venStarTStat.point;

import com.ixvino.venStarTStat.BVenStarTStatDevice;
import com.ixvino.venStarTStat.BVenStarTStatNetwork;
import com.tridium.driver.util.DrUtil;
import com.tridium.ndriver.point.BNProxyExt;
import com.tridium.ndriver.poll.BINPollable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperty(name = "pointId", type = "String", defaultValue = "spacetemp")
@NiagaraProperty(name = "pointReadSlot", type = "String", defaultValue = "/query/info")
@NiagaraProperty(name = "pointWriteSlot", type = "String", defaultValue = "/control")
@NiagaraProperty(name = "pollFrequency", type = "BPollFrequency", defaultValue = "BPollFrequency.slow")


public class BVenStarTStatProxyExt extends BNProxyExt implements BINPollable

{

	// Convenience methods
	public final BVenStarTStatNetwork getVenStarTStatNetwork() { return (BVenStarTStatNetwork)getNetwork(); }
	/**
	 * Walks up the parent chain to find the device, whereas write, doPoll and getCurrentValue use
	 * getDevice.
	 */
	public final BVenStarTStatDevice getVenStarTStatDevice() { return (BVenStarTStatDevice)DrUtil.getParent(this, BVenStarTStatDevice.TYPE); }
	public final BVenStarTStatPointDeviceExt getVenStarTStatPointDeviceExt() { return (BVenStarTStatPointDeviceExt)getDeviceExt(); }


	/**
	 * Key looked up in the read-slot JSON and used as the form field name on writes; it also
	 * selects the paired-setpoint branch in write.
	 */
	public String getPointId() { return getString(pointId); }
	public void setPointId(String v) { setString(pointId, v, null); }
	public static final Property pointId = newProperty(0, "spacetemp", null);

	public String getPointReadSlot() { return getString(pointReadSlot); }
	public void setPointReadSlot(String v) { setString(pointReadSlot, v, null); }
	public static final Property pointReadSlot = newProperty(0, "/query/info", null);

	public String getPointWriteSlot() { return getString(pointWriteSlot); }
	public void setPointWriteSlot(String v) { setString(pointWriteSlot, v, null); }
	public static final Property pointWriteSlot = newProperty(0, "/control", null);

	public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
	public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }
	public static final Property pollFrequency = newProperty(0, BPollFrequency.slow, null);


	/*+ ------------------------------------------------------------------------+ */
	/*+                              BVenStarTStatProxyExt                      + */
	/*+ ------------------------------------------------------------------------+ */
	/**
	 * @return The type of this object.
	 */
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BVenStarTStatProxyExt.class);



	public void readSubscribed(Context cx) throws Exception {

		BVenStarTStatNetwork network = getVenStarTStatNetwork();


		// Registering first means the scheduler keeps calling doPoll after the initial poll below.
		network.getPollScheduler().subscribe(this);


		/**
		* preform an initial poll so that we don't have to wait until the default poll frequency
		* to get an initial value for our point.
		*/
		doPoll();

	}


	public void readUnsubscribed(Context cx) throws Exception {


		BVenStarTStatNetwork network = getVenStarTStatNetwork();
		// Stops the scheduler calling doPoll for this proxy once nothing reads the point.
		network.getPollScheduler().unsubscribe(this);
	}


	@Override
	public boolean write(Context cx) throws Exception {

		// A point left in fault status is reset before the new write is tried.
		if( getStatus() == BStatus.fault )
		{
			writeReset();
		}

		BVenStarTStatDevice device = (BVenStarTStatDevice)getDevice();


		/**
		 * Pull out any new value for the point
		 * so that we can write the value back to the device.
		 */
		String newValue = null;
		BStatusValue outStatusValue = getWriteValue();

		// A null write value sends nothing and returns false without calling writeFail.
		if( outStatusValue.getStatus().isNull() )
		{
			return false;
		}
		BValue writeValue = outStatusValue.getValueValue();
		// Numeric and string values go out as their toString text, for example 72.0 for a numeric
		// point.
		newValue = writeValue.toString(); // Cover non enum cases.

		/*
		 * Some Niagara types require some finesse.
		**/
		if( outStatusValue instanceof BStatusEnum )
	{
		// Enum writes send the ordinal, so an enum value with ordinal 3 posts 3 as the field
		// value.
		BDynamicEnum enumValue = (BDynamicEnum)writeValue;
		int intValue = enumValue.getOrdinal();
		newValue = String.valueOf(intValue);
	}

	if( outStatusValue instanceof BStatusBoolean ) {
		// Booleans are sent as 1 or 0, which is the same form doPoll reads back.
		if( newValue.equals("true") ) {
				newValue = "1";
		}
		else if( newValue.equals("false") ) {
				newValue = "0";
			}
		}


	try {
		// The write slot is joined straight onto the address, so it must begin with "/".
		URL url = new URL("http://" + device.getAddress() + getPointWriteSlot());
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		// Form-encoded POST with output enabled; the body is the urlEncodedData built below.
		con.setRequestMethod("POST");
    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

    con.setDoOutput(true);

		String urlEncodedData = null;
		Double temp = 0.0;

		// Paired setpoints are sent together, with current values from getCurrentValue. Each
		// getCurrentValue call is a separate GET. Cool and heat keep at least setpointdelta apart. For
		// example, cooltemp=74 with delta 2 and heattemp 73 also sends heattemp=72.0. The humidity
		// pair keeps a fixed gap of 5. For example, dehum_setpoint=50 with hum_setpoint 48 also
		// sends hum_setpoint=45.0.
		switch(getPointId()) {
			case "mode":
				// Changing mode resends the current cool and heat setpoints. For example, mode 3
				// with setpoints 74 and 70 posts mode=3&cooltemp=74.0&heattemp=70.0&.
				urlEncodedData = getPointId() + "=" + newValue + "&" + "cooltemp=" + getCurrentValue("cooltemp") + "&" + "heattemp=" + getCurrentValue("heattemp") + "&";
				break;
			case "cooltemp":
				temp = Double.parseDouble(newValue) - getCurrentValue("setpointdelta");
				urlEncodedData = getPointId() + "=" + newValue + "&" + "heattemp=" + Math.min(temp, getCurrentValue("heattemp")) + "&";
				break;
			case "heattemp":
				temp = Double.parseDouble(newValue) + getCurrentValue("setpointdelta");
				urlEncodedData = getPointId() + "=" + newValue + "&" + "cooltemp=" + Math.max(temp, getCurrentValue("cooltemp")) + "&";
				break;
			case "dehum_setpoint":
				temp = Double.parseDouble(newValue) - 5;
				urlEncodedData = getPointId() + "=" + newValue + "&" + "hum_setpoint=" + Math.min(temp, getCurrentValue("hum_setpoint")) + "&";
				break;
			case "hum_setpoint":
				temp = Double.parseDouble(newValue) + 5;
				urlEncodedData = getPointId() + "=" + newValue + "&" + "dehum_setpoint=" + Math.max(temp, getCurrentValue("dehum_setpoint")) + "&";
				break;
			default:
				// Other points send only their own field, so pointId p with value 1 posts p=1&.
				// Values are not URL-escaped, and every body ends with a trailing &.
				urlEncodedData = getPointId() + "=" + newValue + "&";
				break;
		}

		byte[] postData = urlEncodedData.getBytes(StandardCharsets.UTF_8);

		try(OutputStream os = con.getOutputStream()) {
    			os.write(postData);
    }


		 String responseMessage = "";
		 int status = con.getResponseCode();

			// The body is read to its end but not used afterwards.
			// A reply that isn't 200 has its body in the error stream, or none.
			try(InputStream is = status == HttpURLConnection.HTTP_OK ? con.getInputStream() : con.getErrorStream()) {
    		int data = is == null ? -1 : is.read();
    		while (data != -1) {
        responseMessage = responseMessage + (char) data;
        data = is.read();
    	}
    }

		// Only a 200 reply returns true.
		if( status == HttpURLConnection.HTTP_OK)
		{

				BufferedReader in = null;
				try {
					in = new BufferedReader( new InputStreamReader(con.getInputStream()));
					return true;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
		}
		else
		{
			// A non-200 reply marks the point as write-failed, as does an exception below.
			writeFail("Recieved: " + status);
			return false;
		}


	    }
	    catch(Exception e) {
	        e.printStackTrace();
	        // Any exception ends up here, including a NumberFormatException from parsing newValue
	        // or from getCurrentValue. The stack trace is printed, the point is marked
	        // write-failed and false is returned.
	        writeFail(e.toString());
	    }
		return false;
	}


	/**
	 * Device extension type that this proxy belongs under.
	 */
	public Type getDeviceExtType() { return BVenStarTStatPointDeviceExt.TYPE; }

	public BReadWriteMode getMode()
	{
		// Every proxy reports read-write, whatever its pointId.
		return BReadWriteMode.readWrite;
	    }

	public boolean isBoolean()
	{
	   // These tests look at the type of the parent point's current out value, while doPoll tests
	   // the class of the point itself.
	   return getParentPoint().getOutStatusValue() instanceof BStatusBoolean;
	}

	public boolean isNumeric()
	{
	   return getParentPoint().getOutStatusValue() instanceof BStatusNumeric;
	}

	public boolean isString()
	{
	   return getParentPoint().getOutStatusValue() instanceof BStatusString;
	}

	public boolean isEnum()
	{
	   return getParentPoint().getOutStatusValue() instanceof BStatusEnum;
	}


	/**
	 * Reads the device's JSON info and updates the parent point with the value for pointId.
	 */
	public void doPoll() {

		BVenStarTStatNetwork network = getVenStarTStatNetwork();
		BVenStarTStatDevice device = (BVenStarTStatDevice)getDevice();
        String readLine = null;
        String tempValue = null;
        String deviceIP = device.getAddress();
        // Each poll opens a new connection, and nothing is kept between polls.
        String command = "http://" + deviceIP + getPointReadSlot();
        URL urlGetRequest = null;

        try {
            urlGetRequest = new URL(command);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        StringBuilder response = new StringBuilder();

        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) urlGetRequest.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            con.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        try {
            con.setRequestProperty("Accept", "application/json");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // Stays 0 if getResponseCode throws. When the network is enabled and licensed, the point
        // then reports readFail "Response: 0".
        int status = 0;

        try {
            status = con.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(status == HttpURLConnection.HTTP_OK) {

            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            } catch (IOException e) {
                e.printStackTrace();

            }

            try {
                while ((readLine = reader.readLine()) != null) {
                    response.append(readLine);
                }
            } catch (IOException e) {
                e.printStackTrace();

            }

            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();

            }

            String jsonResponse = response.toString();
            // Drops the first and last characters, which are expected to be the braces of a flat
            // JSON object; an empty body makes substring throw.
            jsonResponse = jsonResponse.substring(1, jsonResponse.length()-1);

            // Flat parse: the text is split on commas, then each pair on colons, with quotes
            // removed and whitespace trimmed. For {"spacetemp":72.0,"mode":1} and pointId
            // spacetemp, tempValue becomes 72.0. Pieces without a colon are skipped, and if a key
            // occurs twice the last value wins.
            String[] pairs = jsonResponse.split(",");


            for (String pair : pairs) {
            	String[] keyValue = pair.split(":");
            	if (keyValue.length < 2) continue;
                String key = keyValue[0].replace("\"", "").trim();
                String value = keyValue[1].replace("\"", "").trim();

                if(key.equals(getPointId())) {
                    tempValue = value;
                }
            }
        }

            // At most one of the four blocks below matches the parent point; any other point class
            // gets neither readOk nor readFail.
            BControlPoint bp = getParentPoint();

	    double  pointValue = 0.0;
            int     intValue = 0;
            boolean boolvalue = false;
            String  stringValue = "";

        if( bp instanceof BNumericPoint )
        {
           // A key missing from a 200 reply still reports readOk with 0.0, and a non-numeric value
           // throws NumberFormatException out of doPoll.
           if (tempValue != null) {
           	pointValue = new Double(tempValue);
           }
           // Values are published only when the network is enabled and is either in demo mode or
           // licensed. Otherwise each failing condition calls readFail with its own reason, so a
           // disabled, unlicensed network gets both calls in turn.
           if( network.getEnabled() && (network.getDemo() || network.getLicensed()) )
           {
              if( status == HttpURLConnection.HTTP_OK)
              {
                readOk(new BStatusNumeric(pointValue));
              }
              else
              {
                readFail("Response: " + status);
              }
           }
           else
           {
              if( !network.getEnabled() )
              {
                readFail("Disabled");
              }
              if( !network.getLicensed() && !network.getDemo() )
              {
                readFail("Not Licensed");
              }
            }
         }

        // Same gating as the numeric block; a missing key reports an empty string.
        if( bp instanceof BStringPoint)
        {
           if (tempValue != null) {
           	stringValue = tempValue;
           }
           if( network.getEnabled() && (network.getDemo() || network.getLicensed()) )
           {
              if( status == HttpURLConnection.HTTP_OK)
              {
                readOk(new BStatusString(stringValue));
              }
              else
              {
                readFail("Response: " + status);
              }
           }
           else
           {
              if( !network.getEnabled() )
              {
                readFail("Disabled");
              }
              if( !network.getLicensed() && !network.getDemo() )
              {
                readFail("Not Licensed");
              }
           }
       }

      if( bp instanceof  BEnumPoint)
      {
      	if (tempValue != null) {
      		// The value must be an integer string and becomes the ordinal of a dynamic enum, so
      		// "2" reads as ordinal 2.
      		intValue = new Integer(tempValue);
      	}
        if( network.getEnabled() && (network.getDemo() || network.getLicensed()) )
          {
             if( status == HttpURLConnection.HTTP_OK)
             {
              readOk(new BStatusEnum(BDynamicEnum.make(intValue)));
            }
            else
            {
                readFail("Response: " + status);
            }
          }
         else
         {
               if( !network.getEnabled() )
               {
                 readFail("Disabled");
               }
             if( !network.getLicensed() && !network.getDemo() )
               {
                 readFail("Not Licensed");
               }
            }
          }

       if( bp instanceof BBooleanPoint )
       {
       	if (tempValue != null) {
       		// Only "0" and "1" are recognised; any other text, or a missing key, reads as false.
       		if (tempValue.equals("0")) {
       			boolvalue = false;
       		} else if (tempValue.equals("1")){
       			boolvalue = true;
       		}
       	}
           if( network.getEnabled() && (network.getDemo() || network.getLicensed()) )
          {
             if( status == HttpURLConnection.HTTP_OK)
             {
               readOk(new BStatusBoolean(boolvalue));
             }
             else
             {
                readFail("Response: " + status);
             }
              }
           else
              {
                if( !network.getEnabled() )
                {
                  readFail("Disabled");
                }
                if( !network.getLicensed() && !network.getDemo() )
                {
                  readFail("Not Licensed");
                }
              }
         }
   }

   /**
    * Fetches the whole read slot again and returns one key as a Double. write() uses it to keep
    * paired setpoints consistent. A missing key or a non-200 reply leaves tempValue null, so the
    * Double constructor throws. write() catches that, prints it and marks the write failed.
    */
   public Double getCurrentValue(String pointName) {
		// Repeats doPoll's fetch and parse, but looks up pointName instead of pointId and returns
		// the number instead of updating the point.
		BVenStarTStatDevice device = (BVenStarTStatDevice)getDevice();
    String readLine = null;
    String tempValue = null;
    String deviceIP = device.getAddress();
    String command = "http://" + deviceIP + getPointReadSlot();
    URL urlGetRequest = null;

		try {
	      urlGetRequest = new URL(command);

    } catch (MalformedURLException e) {
        e.printStackTrace();
    }

    StringBuilder response = new StringBuilder();

    HttpURLConnection con = null;
    try {
        con = (HttpURLConnection) urlGetRequest.openConnection();
    } catch (IOException e) {
        e.printStackTrace();
    }
    try {
        con.setRequestMethod("GET");
    } catch (ProtocolException e) {
        e.printStackTrace();
    }
    try {
        con.setRequestProperty("Accept", "application/json");
    } catch (RuntimeException e) {
        e.printStackTrace();
    }

    int status = 0;

    try {
        status = con.getResponseCode();
    } catch (IOException e) {
        e.printStackTrace();
    }

    if(status == HttpURLConnection.HTTP_OK) {

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            while ((readLine = reader.readLine()) != null) {
                response.append(readLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String jsonResponse = response.toString();
        jsonResponse = jsonResponse.substring(1, jsonResponse.length()-1);

        String[] pairs = jsonResponse.split(",");

        for (String pair : pairs) {
        	String[] keyValue = pair.split(":");
        	if (keyValue.length < 2) continue;
            String key = keyValue[0].replace("\"", "").trim();
            String value = keyValue[1].replace("\"", "").trim();

            if(key.equals(pointName)) {
                tempValue = value;
            }
        }
		}
        // For the reply {"cooltemp":74,"heattemp":70}, getCurrentValue("heattemp") returns 70.0.
        return new Double(tempValue);
		}


}
