/*
 * Measures code sections like a stopwatch that many threads share. start stores the current
 * thread's nanoTime in a ThreadLocal and raises the active-thread count. stop adds the elapsed
 * nanoseconds to a running total, counts a hit and lowers the count. The instance lock guards all
 * counters, and the getters derive averages, rates and millisecond values from the hit count and
 * the total. Each start must be followed by a stop on the same thread.
 */
package jtm.sourceforge.monitor;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * This class is the implementation of <i>monitor</i>. It is similiar to stopwatch.
 * Remember to always pair {@link #start()} and {@link #stop()} method.
 * It takes into account total of elapsed time and number of invocations.
 * 
 * 
 */
public class MonitorImpl implements Monitor, MonitorImplMBean {
	
	/**
	 * Being private, this constructor means outside code can only create a monitor that has a
	 * name.
	 */
	private MonitorImpl(){}
	
	/**
	 * Throws IllegalArgumentException for a null or empty name.
	 */
	public MonitorImpl(String nameValue) {
		if(nameValue==null || nameValue.length()<=0) {
			throw new IllegalArgumentException("Broken preconditions: not valid monitor name");
		}
		
		setName(nameValue);
		
		setTlVariable(new ThreadLocal<Long>());
	}

	/**
	 * Starts measurement for the current thread.
	 */
	public void start() {
		// Each thread keeps its own start time, so overlapping calls from different threads do not
		// disturb each other. A second start on the same thread before stop overwrites the first.
		getTlVariable().set(System.nanoTime());

		synchronized (this) {
			// activeNow counts threads between start and stop. For example, with two threads
			// already inside it becomes 3, and activeMax rises to 3 if it was lower.
			final long actNow = getActiveNow();
			setActiveNow(actNow+1);
			// activeMax counts this thread too: one thread inside records a max of 1.
			setActiveMax( Math.max(actNow+1, getActiveMax()) );
			
			setDelayTimeNow( getTlVariable().get()-getDelayTimeNow() );
			setDelayTimeMax( Math.max(getDelayTimeNow(), getDelayTimeMax()) );
		}
	}

	/**
	 * Stops measurement for the current thread, calculate time elapsed.
	 */
	public void stop() {
		// Needs an earlier start on this thread. Otherwise get() returns null, and unboxing it
		// throws NullPointerException.
		final long elapsed = System.nanoTime() - getTlVariable().get();
		// Total, hits, last and maximum time, and the active count change together under the lock,
		// so readers never see one updated without the others.
		synchronized (this) {
			setTime( getTime()+elapsed );
			setHits( getHits()+1 );
			setLastTimeNow(elapsed);
			setLastTimeMax( Math.max(elapsed, getLastTimeMax()) );
			setActiveNow( getActiveNow()-1 );
		}
		if(log.isLoggable(Level.INFO)) {
			log.info(String.format("Monitor %s - last time %f ms", getName(), elapsed/1E06));
		}
	}

	/**
	 * Calculate and gets average time.
	 * @return average method elapsed time in ms
	 */
	public double getAvgTimeMs() {
		double res = 0d;
		double ltm = 0d;
		double lht = 0d;
		
		// Hits and total are read in one locked block, so a concurrent stop cannot change one
		// between the two reads.
		synchronized (this) {
			lht=getHits();
			ltm=getTime();
		}
		
		// With no hits the result stays 0 instead of dividing by zero.
		if(lht!=0) {
			res = ltm/lht;
		}
		// Converts nanoseconds to milliseconds. For example, 4 hits over 2,000,000 ns give 500,000
		// ns, which is 0.5 ms.
		return res/1000000;
	}

	/**
	 * Calculate and gets hits per second.
	 * @return hits per second
	 */
	public long getHitsPerSecond() {
		long res = 0;
		double ltm = 0d;
		double lht = 0d;
		
		synchronized (this) {
			lht = getHits();
			ltm = getTime();
		}

		// The rate is hits per second of measured time, not of wall-clock time. For example, 4
		// hits over 2,000,000 ns give 4/2e6*1e9 = 2000, and the cast to long truncates any
		// fraction.
		if(ltm!=0) {
			res = (long)( (lht/ltm)*1000000000d );
		}
		return res;
	}

	/**
	 * @return hits per minute
	 */
	public long getHitsPerMinute() {
		long res = 0;
		double ltm = 0d;
		double lht = 0d;
		
		synchronized (this) {
			lht = getHits();
			ltm = getTime();
		}

		if(ltm!=0) {
			// This is the per-second rate times 60.
			res = (long)( (lht/ltm)*1000000000d*60d );
		}
		return res;
	}

	/**
	 * @return hits per hour
	 */
	public long getHitsPerHour() {
		long res = 0;
		double ltm = 0d;
		double lht = 0d;
		
		synchronized (this) {
			lht = getHits();
			ltm = getTime();
		}

		if(ltm!=0) {
			// This is the per-second rate times 3600.
			res = (long)( (lht/ltm)*1000000000d*60d*60d );
		}
		return res;
	}

	public synchronized long getHits() {
		return hits;
	}

	public synchronized double getTimeMs() {
		double res = 0d;
		synchronized (this) {
			res=getTime();
		}
		return res/1000000;
	}

	public synchronized double getLastTimeMaxMs() {
		double res = 0d;
		synchronized (this) {
			res=getLastTimeMax();
		}
		return res/1000000;
	}

	public synchronized double getDelayTimeNowMs() {
		double res = 0d;
		synchronized (this) {
			res=getDelayTimeNow();
		}
		return res/1000000;
	}

	public synchronized double getDelayTimeMaxMs() {
		double res = 0d;
		synchronized (this) {
			res=getDelayTimeMax();
		}
		return res/1000000;
	}

	public String getName() {
		return name;
	}

	public synchronized double getLastTimeNowMs() {
		double res = 0d;
		synchronized (this) {
			res=getLastTimeNow();
		}
		return res/1000000;
	}

	public synchronized long getConcurrentThreadsNow() {
		return getActiveNow();
	}

	public synchronized long getConcurrentThreadsMax() {
		return getActiveMax();
	}

	/**
	 * Resets all of the counters, times and accumulators.
	 */
	public synchronized void reset() {
		setHits(0);
		setTime(0d);
		setLastTimeMax(0d);
		setLastTimeNow(0d);
		setDelayTimeMax(0);
		setDelayTimeNow(0);
		setActiveMax(0);
		setActiveNow(0);		
	}
	
	private void setActiveNow(long activeValue) {
		activeNow = activeValue;
	}

	private long getActiveNow() {
		return activeNow;
	}

	private long getActiveMax() {
		return activeMax;
	}

	private void setActiveMax(long maxActiveValue) {
		activeMax = maxActiveValue;
	}

	private void setLastTimeMax(double maxTimeValue) {
		lastTimeMax = maxTimeValue;
	}

	private double getLastTimeMax() {
		return lastTimeMax;
	}

	private long getDelayTimeNow() {
		return delayTimeNow;
	}

	private void setDelayTimeNow(long delayTimeValue) {
		this.delayTimeNow = delayTimeValue;
	}

	private long getDelayTimeMax() {
		return delayTimeMax;
	}

	private void setDelayTimeMax(long delayTimeMaxValue) {
		this.delayTimeMax = delayTimeMaxValue;
	}

	private double getLastTimeNow() {
		return lastTimeNow;
	}

	private void setLastTimeNow(double lastTimeNowValue) {
		this.lastTimeNow = lastTimeNowValue;
	}

	private double getTime() {
		return time;
	}

	private void setTime(double timeValue) {
		time = timeValue;
	}

	private void setHits(long hitsValue) {
		hits = hitsValue;
	}

	private void setName(String nameValue) {
		name = nameValue;
	}
	
	private ThreadLocal<Long> getTlVariable() {
		return tlVariable;
	}

	private void setTlVariable(ThreadLocal<Long> tlVariableValue) {
		tlVariable = tlVariableValue;
	}

	/**
	 * Each instance has its own ThreadLocal, so start times of different monitors never mix.
	 */
	private ThreadLocal<Long> tlVariable = null;
	private String name= null;
	
	private long hits = 0;
	/**
	 * Total of all measured intervals, in nanoseconds.
	 */
	private double time = 0;
	private double lastTimeMax = 0;
	private double lastTimeNow = 0;
	
	private long delayTimeNow = 0;
	private long delayTimeMax = 0;
	
	private long activeNow = 0;
	private long activeMax = 0;
	
	private static Logger log = Logger.getLogger("jtm.sf.monitor");
}
