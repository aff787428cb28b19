/*
 * Network component for the VenStar thermostat driver, holding the poll scheduler, HTTP settings,
 * discovery preferences and a license/demo state that decides whether the network is enabled. On
 * start it schedules a one-shot endDemo after demoTime and sets licensed by comparing the entered
 * license key with a string derived from the host ID. changed() recomputes licensed when the key
 * is edited, and enables or disables the network whenever licensed or demo changes. Discovery runs
 * through doSubmitDiscoveryJob, which starts a BNDiscoveryJob; that job calls back into
 * getDiscoveryObjects, which turns each SSDP-found IP address into a discovery leaf.
 */
package com.ixvino.venStarTStat;

import com.ixvino.venStarTStat.learn.BVenStarTStatDeviceDiscoveryLeaf;
import com.ixvino.venStarTStat.learn.BVenStarTStatDeviceDiscoveryPreferences;
import com.tridium.ndriver.BNNetwork;
import com.tridium.ndriver.comm.http.HttpComm;
import com.tridium.ndriver.datatypes.BHttpCommConfig;
import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryJob;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.poll.BNPollScheduler;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPassword;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

@SuppressWarnings("serial")
@NiagaraType
/*
 The network is the service under which tells the plugin that "this" driver is here, use this driver
 */
@NiagaraProperties
(
  {
    // Each annotation entry below corresponds to a hand-written slot constant and accessor pair
    // further down, and the flags and defaults must match in both places.
    @NiagaraProperty
    (
      name = "pollScheduler",
      type = "BNPollScheduler",
      defaultValue = "new BNPollScheduler()"
    ),
    @NiagaraProperty
    (
      name = "httpConfig",
      type = "BHttpCommConfig",
      defaultValue = "new BHttpCommConfig()"
    ),
    
    @NiagaraProperty
    (
      name = "discoveryPreferences",
      type = "BNDiscoveryPreferences",
      defaultValue = "new BVenStarTStatDeviceDiscoveryPreferences()",
      flags = Flags.HIDDEN
    ),
    @NiagaraProperty
    (
        name = "HostID",
        type = "String",
        defaultValue = "Sys.getHostId()",
        flags = Flags.HIDDEN | Flags.READONLY
    ),
    
    @NiagaraProperty
    (
        name = "licensed",
        type = "boolean",
        defaultValue = "true",
        flags = Flags.READONLY
    ),
    
    @NiagaraProperty
    (
        name = "licenseKey",
        type = "BPassword",
        defaultValue = "BPassword.make(\"Wrong Key!\")", 
        flags = Flags.SUMMARY
    ),
    
    @NiagaraProperty
    (
        name = "demo",
        type = "boolean",
        defaultValue = "true",
        flags = Flags.READONLY
    ),
    
    @NiagaraProperty
    (
        name = "demoTime",
        type = "baja:RelTime",
        defaultValue = "BRelTime. makeSeconds(14400)",
        facets = 
        {
          
            @Facet(name = "BFacets.MIN", value = "BRelTime.makeSeconds(0)"), 
            @Facet(name = "BFacets.MAX", value = "BRelTime.makeSeconds(86400)")
        }, 
        flags = Flags.READONLY | Flags.SUMMARY
    
    )

  })

@NiagaraActions
(
  {
    // The hidden submitDiscoveryJob action takes discovery preferences and returns the ord of the
    // job it starts. shutDown and endDemo take no argument.
    @NiagaraAction
    (
      name = "submitDiscoveryJob",
      defaultValue = "new BVenStarTStatDeviceDiscoveryPreferences()",
      parameterType = "BNDiscoveryPreferences",
      returnType = "BOrd",
      flags = Flags.HIDDEN
    ),
    
    @NiagaraAction
    (
      name = "shutDown",
      flags = Flags.SUMMARY
    ),
    
    @NiagaraAction
    (
            name = "endDemo",
            flags = Flags.READONLY | Flags.SUMMARY
    )
  })

public class BVenStarTStatNetwork extends BNNetwork implements BINDiscoveryHost
{
  
 
  /*-  NiagaraProperty - pollScheduler -*/
  /**
   * Slot for the {@code pollScheduler} property.
   * @see #getPollScheduler
   * @see #setPollScheduler
   */
  public static final Property pollScheduler = newProperty(0, new BNPollScheduler(), null);

  /**
   * Get the {@code pollScheduler} property.
   * @see #pollScheduler
   */
  public BNPollScheduler getPollScheduler() { return (BNPollScheduler)get(pollScheduler); }

  /**
   * Set the {@code pollScheduler} property.
   * @see #pollScheduler
   */
  public void setPollScheduler(BNPollScheduler v) { set(pollScheduler, v, null); }

  //////////////////////////////////////////////////////////////
  // NiagaraProperty - httpConfig
  //////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code httpConfig} property.
   * @see #getHttpConfig
   * @see #setHttpConfig
   */
  public static final Property httpConfig = newProperty(0, new BHttpCommConfig(), null);

  /**
   * Get the {@code httpConfig} property.
   * @see #httpConfig
   */
  public BHttpCommConfig getHttpConfig() { return (BHttpCommConfig)get(httpConfig); }

  /**
   * Set the {@code httpConfig} property.
   * @see #httpConfig
   */
  public void setHttpConfig(BHttpCommConfig v) { set(httpConfig, v, null); }

  //////////////////////////////////////////////////////////////
  // NiagaraProperty - discoveryPreferences
  //////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code discoveryPreferences} property.
   * @see #getDiscoveryPreferences
   * @see #setDiscoveryPreferences
   */
  public static final Property discoveryPreferences = newProperty(Flags.HIDDEN, new BVenStarTStatDeviceDiscoveryPreferences(), null);

  /**
   * Get the {@code discoveryPreferences} property.
   * @see #discoveryPreferences
   */
  public BNDiscoveryPreferences getDiscoveryPreferences() { return (BNDiscoveryPreferences)get(discoveryPreferences); }

  /**
   * Set the {@code discoveryPreferences} property.
   * @see #discoveryPreferences
   */
  public void setDiscoveryPreferences(BNDiscoveryPreferences v) { set(discoveryPreferences, v, null); }

  //////////////////////////////////////////////////////////////
  // NiagaraProperty - HostID
  //////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code HostID} property.
   * @see #getHostID
   * @see #setHostID
   */
  public static final Property HostID = newProperty(Flags.HIDDEN | Flags.READONLY, Sys.getHostId(), null);
  
  /**
   * Get the {@code HostID} property.
   * @see #HostID
   */
  public String getHostID() { return getString(HostID); }

  /**
   * Set the {@code HostID} property.
   * @see #HostID
   */
  public void setHostID(String v) { setString(HostID, v, null); }
  
 /////////////////////////////////////////////////////////////
 // NiagaraProperty - licensed
 ////////////////////////////////////////////////////////////

  public static final Property licensed = newProperty(Flags.READONLY, true, null);

  // Written only by started() and changed(), from the key comparison; the READONLY flag keeps
  // users from setting it in the property sheet.
  public boolean getLicensed() { return getBoolean(licensed); }

  public void setLicensed(boolean v) { setBoolean(licensed, v, null); }
  
  ////////////////////////////////////////////////////////////////
  //NiagaraProperty - licenseKey
  ////////////////////////////////////////////////////////////////
  
  public static final Property licenseKey = newProperty(Flags.SUMMARY,  BPassword.make("Wrong Key!"), null);

  // The password's plain value is read inside doPrivileged blocks in started() and changed(), then
  // stored in key.
  public BPassword getLicenseKey() { return (BPassword)get(licenseKey); }

  public void setLicenseKey(BPassword v) { set(licenseKey, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // NiagaraProperty - demo
  ////////////////////////////////////////////////////////////////

  public static final Property demo = newProperty(Flags.READONLY, true, null);

  // Starts true, so a fresh network runs without a valid key until endDemo fires.
  public boolean getDemo() { return getBoolean(demo); }

  public void setDemo(boolean v) { setBoolean(demo, v, null); }
  
  /////////////////////////////////////////////////////////
  //NiagaraProperty - demoTime
  /////////////////////////////////////////////////////////
  
  public static final Property demoTime = newProperty(Flags.READONLY| Flags.SUMMARY,  BRelTime.makeSeconds(14400), BFacets.make
          (BFacets.make(BFacets.MIN, BRelTime.makeSeconds(0)), BFacets.make(BFacets.MAX, BRelTime.makeSeconds(86400))));

  // The default is 14400 seconds, which is four hours. The facets bound edits to between 0 and
  // 86400 seconds, and UpdateTimer uses this value as the delay before endDemo.
  public BRelTime getDemoTime() { return (BRelTime)get(demoTime); }

  public void setDemoTime(BRelTime v) { set(demoTime, v, null); }

  //////////////////////////////////////////////////////////////////
  //  NiagaraAction - submitDiscoveryJob
  //////////////////////////////////////////////////////////////////

  public static final Action submitDiscoveryJob = newAction(Flags.HIDDEN, new BVenStarTStatDeviceDiscoveryPreferences(), null);
  /**
   * Invoke the {@code submitDiscoveryJob} action.
   * @see #submitDiscoveryJob
   */
  public BOrd submitDiscoveryJob(BNDiscoveryPreferences parameter) { return (BOrd)(invoke(submitDiscoveryJob, parameter, null)); }

  //////////////////////////////////////////////////////////////////
  // NiagaraActions - shutDown
  /////////////////////////////////////////////////////////////////

  public static final Action shutDown = newAction(Flags.SUMMARY, null);
    /**
     * Invoke the {@code shutDown} action.
     * @see #shutDown
     */
    public void shutDown() { invoke(shutDown, null, null); }
    
    ///////////////////////////////////////////////////////////////////
    //  NiagaraAction - endDemo
    //////////////////////////////////////////////////////////////////
    
    public static final Action endDemo = newAction(Flags.READONLY|Flags.SUMMARY, null);
    /**
     * Invoke the {@code endDemo} action.
     * @see #endDemo
     */
    public void endDemo() { invoke(endDemo, null, null); }
    
    // Only disables the network and leaves licensed and demo alone, so a later change to either of
    // them runs the enable check in changed() again and can turn the network back on.
    public void doShutDown()
    {
      
      this.setEnabled(false);
      
    }
   
    // Fired by the ticket from UpdateTimer. Clearing demo triggers changed(), which disables the
    // network unless licensed is true.
    public void doEndDemo()
    {
      this.setDemo(false);
    }
 
  ////////////////////////////////////////////////////////////////
  // BComponent
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVenStarTStatNetwork.class);
  
  // The pending endDemo schedule is kept so that UpdateTimer can cancel it before scheduling
  // again, leaving at most one outstanding.
  Clock.Ticket ticket;
  // This holds the plain text of licenseKey as last read in started() or changed(), and is
  // compared against hashKey.
  String key = null;
  // This holds the expected key computed by calcKeyHash from the host ID.
  String hashKey = null;
  boolean lic = true;

  // This only delegates to the base class, so the license logic and the shutDown action share one
  // path for enabling.
  @Override
  public void setEnabled(boolean doEnable)
  {
    super.setEnabled(doEnable);
  }
  /**
   * Topology: network name
   */
  public String getNetworkName() { return "VenStarTStatNetwork"; }

  ////////////////////////////////////////////////////////////////
  // BNNetwork
  ////////////////////////////////////////////////////////////////

  /**
   * Topology: type of container for devices
   */

  public Type getDeviceFolderType() { return BVenStarTStatDeviceFolder.TYPE; }

  /**
   * Topology: type of device
   */
  
  public Type getDeviceType() { return BVenStarTStatDevice.TYPE; }

  // Property changes are handled only while running. A licenseKey edit recomputes licensed, and
  // that set fires changed() again for licensed, which then runs the enable or disable check.
  @Override
  public void changed(Property prop, Context cx) 
  {
    if(this.isRunning())
    {
       
        if(prop.equals(licenseKey) )
        {
            
            // doPrivileged runs the read of the password value with this class's own permissions,
            // whatever code invoked the change.
            AccessController.doPrivileged
            (
                    new PrivilegedAction<String>()
                    {
                        @Override
                        public String run()
                        {
                            setKey(getLicenseKey().getValue());
                            return null;
                        } 
                    }
            );
                    
            // The expected key is derived again from the current host ID on every key edit, so it
            // tracks the HostID property as it stands now.
            hashKey = calcKeyHash(getHostID());
            if(key.equals(hashKey))
              this.setLicensed(true);
            else 
              this.setLicensed(false);
        }
        // If either licensed or demo is true the network is enabled, and otherwise it is disabled.
        if(prop.equals(licensed) || prop.equals(demo))
        {
          if(getLicensed()==true || getDemo()==true)
            this.setEnabled(true);
          else if(getLicensed()!=true && getDemo()!=true)
            this.setEnabled(false);
          else
            this.setEnabled(false);
        }
        
          
    }
    // This guard repeats the running check for the status handling that follows.
    if(!this.isRunning()) return;
    
    // Status changes of the network are passed on to the HTTP configuration.
    if(prop == status)
      getHttpConfig().statusUpdate();
    
    
   
  }

  // This is called by the BNDiscoveryJob from doSubmitDiscoveryJob, and asks the SSDP helper for
  // addresses one at a time.
  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) throws Exception {
    SSDPDiscovery discovery = new SSDPDiscovery();
    // If the job is already canceled, null is returned instead of an empty array.
    if (prefs.getJob().isCanceled()) {
      return null;
    }
    ArrayList<BINDiscoveryObject> devices = new ArrayList<>();
    String ip;
    // The loop ends when the SSDP helper returns null or when the job is canceled after an address
    // has been added. Each address becomes a leaf whose address is set to that IP.
    while ((ip = discovery.getNextIPAddress()) != null) {
      BVenStarTStatDeviceDiscoveryLeaf dev = new BVenStarTStatDeviceDiscoveryLeaf();
      dev.setAddress(ip);
      
      if (dev == null) {
        break;
      }
      devices.add(dev);
      // Progress is set to 50 and then 100 for every address, so it does not build up across the
      // whole scan.
      prefs.getJob().setProgress(50);
      
      prefs.getJob().log().message("add " + ip);
      
      prefs.getJob().setProgress(100);
      if (prefs.getJob().isCanceled()) {
        break;
      }
    }

    // The collected leaves are copied into an array sized to the list, which is empty when no
    // address was found.
    BINDiscoveryObject[] discoveryObjects = new BINDiscoveryObject[devices.size()];
    devices.toArray(discoveryObjects);
    return discoveryObjects;
  }

  /**
   * Submit a discovery job
   *
   * @param preferences the discovery preferences
   * @return the ord of the submitted job
   * @throws Exception if the job fails to submit
   */
  public BOrd doSubmitDiscoveryJob(BNDiscoveryPreferences preferences)
    throws Exception
  {
    //Makes new copy of discovery preferences for reference
    setDiscoveryPreferences((BVenStarTStatDeviceDiscoveryPreferences)preferences.newCopy());

    // The stored property gets a copy of the preferences, while the job is handed the original
    // object passed to the action.
    BNDiscoveryJob job = new BNDiscoveryJob(this);
    job.setDiscoveryPreferences(preferences);

    // submit returns the ord of the job, which becomes the return value of the submitDiscoveryJob
    // action.
    return job.submit(null);
  }
  // The key is built from the host ID's String.hashCode in two forms. For example, with a hash of
  // 255 the decimal "255" maps to "nOO" and the hex form is "ff". The mapped decimal string is
  // then hashed again, that hash is written in decimal and mapped a second time, and "ff" is
  // appended at the end.
  public String calcKeyHash(String hId )
  {
    int hash = hId.hashCode();

    String hashString = String.valueOf(hash); 

    // Integer.toHexString treats a negative hash as unsigned, so the hex part has no minus sign
    // and is at most eight characters long.
    String hexHashString = Integer.toHexString(hash);

    hashString = replaceChars(hashString);

    int hashInt = hashString.hashCode();

    hashString = String.valueOf(hashInt);

    hashString = replaceChars(hashString);

    String hashKey = hashString + hexHashString;
    
    return hashKey;
  }
  // Each minus sign and digit is replaced by a fixed letter, and the output has the same length as
  // the input. For example, "-255" becomes "onOO".
  public static String replaceChars(String stringToHash)
  {

    // The order of the replacements does not matter, because every replacement produces a letter,
    // and letters are never matched by a later step.
    stringToHash = stringToHash.replace('-','o');
    stringToHash = stringToHash.replace('0','r');
    stringToHash = stringToHash.replace('1','t');
    stringToHash = stringToHash.replace('2','n');
    stringToHash = stringToHash.replace('3','o');
    stringToHash = stringToHash.replace('4','c');
    stringToHash = stringToHash.replace('5','O');
    stringToHash = stringToHash.replace('6','C');
    stringToHash = stringToHash.replace('7','M');
    stringToHash = stringToHash.replace('8','A');
    stringToHash = stringToHash.replace('9','J');
    
    return stringToHash;

  }
  // The demo timer is armed first, and then licensed is set from the key comparison, which also
  // fires changed() for licensed.
  @Override
  public void started()
  {

    
    UpdateTimer();
    
    AccessController.doPrivileged(
            new PrivilegedAction<String>()
            {
              @Override
              public String run()
              {
                setKey(getLicenseKey().getValue());
                
               
                return null;
              
              }
            }
                        
        );
    // The same derivation as in changed() is used here, so both paths agree on what counts as a
    // valid key.
    hashKey = calcKeyHash(getHostID());

    if(key.equals(hashKey))
      this.setLicensed(true);
    else 
      this.setLicensed(false);
  }
  
  // Any earlier endDemo ticket is canceled and a new one is scheduled. In this class it is called
  // only from started(), so each restart of the station gives a full demoTime.
  protected void UpdateTimer()
  {
   
    
    
   
    if(ticket != null)
    {
      ticket.cancel();
      System.out.println("it is canceled in the init method");
    }
    
    // Clock.schedule invokes the endDemo action on this component once, after demoTime has passed.
    ticket = Clock.schedule(this, getDemoTime(),endDemo, null);
    
  }
  // DRIVER SPECIFIC
  //////////
  
 
  
  public HttpComm hcomm()
  {
    // This returns the HTTP communication object created by httpConfig, cast to HttpComm.
    return (HttpComm)getHttpConfig().comm();
  }
  // Lexicon for this module, looked up through this class.
  public static Lexicon LEX = Lexicon.make(BVenStarTStatNetwork.class);

  // This plain field is separate from the licensed property, and none of the license logic above
  // reads or writes it.
  public boolean isLic() {
    return lic;
  }

  public void setLic(boolean lic) {
    this.lic = lic;
  }

  public String getKey() {
    return key;
  }

  // setKey is called from the privileged blocks in started() and changed(), to store the plain key
  // text read from licenseKey.
  public void setKey(String key) {
    this.key = key;
  }
  public String pWord;
    
}
