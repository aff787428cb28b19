/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.sys;

import java.util.Timer;
import java.util.TimerTask;

public final class Clock
{
  private static final Timer TIMER = new Timer("Clock", true);

  /** Invokes the action on the component once the time has passed, unless the ticket is cancelled. */
  public static Ticket schedule(BComponent component, BRelTime time, Action action, BValue arg)
  {
    Ticket ticket = new Ticket(component, action, arg);
    TIMER.schedule(ticket, time.getMillis());
    return ticket;
  }

  public static final class Ticket extends TimerTask
  {
    private final BComponent component;
    private final Action action;
    private final BValue arg;

    Ticket(BComponent component, Action action, BValue arg)
    {
      this.component = component;
      this.action = action;
      this.arg = arg;
    }

    @Override
    public void run() { component.invoke(action, arg, null); }
  }
}
