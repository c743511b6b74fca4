package jtm.sourceforge.monitor;

import java.io.Serializable;

/**
 * This is the interface representing singular monitor object.
 * It should be used in order to get its informations.
 * 
 * 
 */
public interface Monitor extends Serializable {
	
	/**
	 * Names are unique per manager; the manager uses the name as its map key and as the JMX label.
	 */
	public String getName();
	
	public double getTimeMs();
	
	public double getLastTimeNowMs();
	
	public long getHits();
	
	public long getHitsPerSecond();
	
	public long getHitsPerMinute();
	
	public long getHitsPerHour();
	
	public double getAvgTimeMs();
	
	public void start();
	
	public void stop();
	
	public long getConcurrentThreadsNow();
	
}
