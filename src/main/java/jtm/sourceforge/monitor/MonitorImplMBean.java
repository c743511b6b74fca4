package jtm.sourceforge.monitor;

import java.io.Serializable;

/**
 * Management view of MonitorImpl; the JMX standard MBean convention needs the name to be the class
 * name plus MBean.
 */
public interface MonitorImplMBean extends Serializable {

	/**
	 * @return monitor name
	 */
	public String getName();
	
	/**
	 * @return last execution time in ms
	 */
	public double getLastTimeNowMs();

	/**
	 * @return maximal time elapsed by single method execution in ms
	 */
	public double getLastTimeMaxMs();

	/**
	 * @return the time spent by the current method
	 */
	public double getDelayTimeNowMs();

	/**
	 * @return the maximum of time ever spent by a method
	 */
	public double getDelayTimeMaxMs();

	/**
	 * @return number of invocations
	 */
	public long getHits();

	/**
	 * @return hits per second
	 */
	public long getHitsPerSecond();

	/**
	 * @return hits per minute
	 */
	public long getHitsPerMinute();

	/**
	 * @return hits per hour
	 */
	public long getHitsPerHour();

	/**
	 * @return average method elapsed time in ms
	 */
	public double getAvgTimeMs();

	/**
	 * @return the threads accessing at the moment 
	 */
	public long getConcurrentThreadsNow();

	/**
	 * @return the maximum of thread concurrently accessing 
	 */
	public long getConcurrentThreadsMax();

	/**
	 * Resets all of the counters, times and accumulators.
	 */
	public void reset();

}
