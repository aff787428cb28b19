/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package com.tridium.ndriver.poll;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.baja.sys.BComponent;

/** Polls each subscribed pollable again at the period of its poll frequency, until it is unsubscribed. */
public class BNPollScheduler extends BComponent
{
  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "NPollScheduler");
    thread.setDaemon(true);
    return thread;
  });
  private final Map<BINPollable, ScheduledFuture<?>> polls = new ConcurrentHashMap<>();

  public void subscribe(BINPollable pollable)
  {
    long period = pollable.getPollFrequency().getMillis();
    polls.computeIfAbsent(pollable, p -> executor.scheduleAtFixedRate(p::doPoll, period, period, TimeUnit.MILLISECONDS));
  }

  public void unsubscribe(BINPollable pollable)
  {
    ScheduledFuture<?> poll = polls.remove(pollable);
    if (poll != null) poll.cancel(false);
  }
}
