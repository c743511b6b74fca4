/*
 * Exercises the static fill methods of ArrayFillerManager under JUnit, checking both the values
 * they write and how long they take. Each test first calls setValues, which stores latency, value
 * bounds and a random array size in static fields, passes them to ArrayFillerManager.setUp and
 * asserts they were kept. The array obtained there is then inspected by checkValues or timed with
 * System.currentTimeMillis. Timing checks compare each fill's duration with the injected latency,
 * and the speed test chains its results, so the parallel fill must beat the sequential one, which
 * must beat the stupid fill.
 */
package jtm.activity11;

import java.util.Random;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order runs test1 through test6 in sequence; test5 compares speeds measured earlier within
 * the same method, not across tests.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArrayFillerManagerTest extends JTMTest {
	
	 /**
	  * Static because JUnit 4 builds a new test instance per method; setValues writes these and
	  * checkValues reads them, so setValues must run before each check.
	  */
	 static int arraySize, latency, minValue, maxValue;
	 static int array[];
	 static Random random;
	 /**
	  * Per-instance timing values, so they start fresh in every test method.
	  */
	 long start,end,time,stupidTime,seqTime,parTime;
	 float stupidSpeed,seqSpeed,parSpeed;
	 /**
	  * ratio1 requires sequential speed to be at least 100 times the stupid speed; ratio2 requires
	  * parallel speed to be at least twice the sequential speed.
	  */
	 int ratio1=100,ratio2=2;
	
    @BeforeClass
    public static void setUp(){
        random = new Random();
    }
    
    @Test
    public void test1FillValuesStupidly(){
        try{
            // No latency and values in -100..100, so checkValues uses range 100 and expects an
            // average neighbour difference of at least 33.
            setValues(0, -100, 100,5,10);
            ArrayFillerManager.fillStupidly();
            checkValues("fillStupidly()");
            logger.info("OK");
        } catch (Exception e){TestUtils.handleErrorAndFail(e);}
    }
    
    @Test
    public void test2FillValuesSequentially(){
        try{
            setValues(0, 100, 1000, 10, 10);
            ArrayFillerManager.fillSequentially();
            checkValues("fillSequentially()");
            logger.info("OK");
        } catch (Exception e){TestUtils.handleErrorAndFail(e);}
    }
    
    @Test
    public void test3FillValuesParallelly(){
        try{
            // For 1000..10000, checkValues allows min and max within 4500 of the bounds and
            // expects an average step of at least 1500.
            setValues(0, 1000, 10000,100,500);
            ArrayFillerManager.fillParalelly();
            checkValues("fillParallelly()");
            logger.info("OK");
        } catch (Exception e){TestUtils.handleErrorAndFail(e);}
    }
    
    @Test
    public void test4Latency(){
        try{
            // Latency comes from TestUtils.randomInt(5,1); a fill that returns sooner than this
            // latency fails, showing that the delay is really applied.
            setValues(TestUtils.randomInt(5,1), 0, 100,0,10);
	
	    	start=System.currentTimeMillis();
	        ArrayFillerManager.fillStupidly();
	        end=System.currentTimeMillis();
	        time=end-start;
	    	logger.info("fillStupidly() processing time: "+time+" ms");
	        if(time < latency ){
	            Assert.fail("fillStupidly() was executed faster ("+time+") than passed latency ("+latency+"). Check latency handling.");
	        } 
            
	        setValues(TestUtils.randomInt(5,1), 200, 500,0,1);
	        start=System.currentTimeMillis();
	        ArrayFillerManager.fillSequentially();
	        end=System.currentTimeMillis();
	        seqTime=end-start;
	        if (seqTime< latency){
	        	Assert.fail("Processing time: "+seqTime+" for sequential is smaller than passed latency:"+latency);
	        }
	        
	        setValues(TestUtils.randomInt(5,1), 1000, 10000, 100, 100);
	        start=System.currentTimeMillis();
	        // Elapsed time includes the worker threads only if fillParalelly waits for them;
	        // returning before they finish can drop the time below the latency.
	        ArrayFillerManager.fillParalelly();
	        end=System.currentTimeMillis();
	        parTime=end-start;
	        if (parTime< latency){
	        	Assert.fail("Processing time: "+parTime+" for sequential is smaller than passed latency:"+latency+". Check latency handling and/or tread completition handling.");
	        }
            logger.info("OK");
        } catch (Exception e){TestUtils.handleErrorAndFail(e);}
    }
    
    @Test
    public void test5FillingTimes(){
        // STUPIDLY
	    setValues(1, 1, 100, 0, 10);
	    start = System.currentTimeMillis();
	    ArrayFillerManager.fillStupidly();
	    end = System.currentTimeMillis();
	    stupidTime=end-start;
        stupidSpeed=getSpeed(arraySize, stupidTime);
        logger.info("Stupid processing: "+arraySize+"cells/"+stupidTime+"ms = "+String.format("%.2f",stupidSpeed)+"cells/s");
        // With latency 1 per cell, a fill of arraySize cells must take at least arraySize ms; for
        // example, 15 cells need at least 15 ms.
        if (stupidTime < latency*arraySize){
            Assert.fail("fillSequentally() was executed faster ("+stupidTime+") than passed latency*arraySize ("+latency+"*"+arraySize+"="+latency*arraySize+")");
        }
        // SEQUENTIALLY
        setValues(1, 1, 100, 0, 1000);
        start = System.currentTimeMillis();
        ArrayFillerManager.fillSequentially();
        end = System.currentTimeMillis();
        seqTime=end-start;
        seqSpeed=getSpeed(arraySize, seqTime);
        logger.info("Sequential processing: "+arraySize+"cells/"+seqTime+"ms = "+String.format("%.2f",seqSpeed)+"cells/s");
        // Example: a stupid fill at 500 cells/s demands at least 50000 cells/s from the sequential
        // fill.
        if (seqSpeed < stupidSpeed*ratio1){
            Assert.fail("Sequential speed ("+seqSpeed+") should be at least "+ratio1+" times faster than stupid speed ("+stupidSpeed+")");
        }
        // PARALLEL
        setValues(0, 1, 100, 0, 100000);
        // The parallel run uses zero latency and a far larger size argument than the sequential
        // run it is compared with.
        start = System.currentTimeMillis();
        ArrayFillerManager.fillParalelly();
        end = System.currentTimeMillis();
        parTime=end-start;
        parSpeed=getSpeed(arraySize, parTime);
        logger.info("Parallel processing: "+arraySize+"cells/"+parTime+"ms = "+String.format("%.2f",parSpeed)+"cells/s");   
        if (parSpeed < seqSpeed*ratio2){
            Assert.fail("Parallel speed ("+parSpeed+") should be at least "+ratio2+" times faster than sequential speed ("+seqSpeed+")");
        }
    }
     
    @Test
    public void test6Threads(){
        // This local shadows the static latency; it only sets how long to wait before counting
        // threads.
        int latency=50;
        // The fill runs on a separate thread so this method can count threads while the filler's
        // workers, set up with latency 100, are still alive.
        Thread thread = new Thread() {public void run(){setValues(100, 10, 100, 0, 100);ArrayFillerManager.fillParalelly();}};
        thread.start();        
        TestUtils.sleep(latency-latency/10);  // wait for most of the latency, while filling threads are still running
        int threadCount = Thread.activeCount()-1;   // main thread is not counted
        logger.debug("Count of threads: "+(threadCount));      
        // The count still includes the wrapper thread started above, so three extra threads from
        // the filler are enough to pass.
        Assert.assertTrue("Threads are not created in fillParalelly() method. Should be at least 4, but actual count is: "+threadCount, threadCount >= 4);
        logger.info("OK");
    }

    
    // ********* AUXILIARY METHODS
    
    @BeforeClass
    public static void beforeClass(){
    	TestUtils.checkJavaProcesses();
    }
    
    /**
     * Array size comes from TestUtils.randomInt with the last two arguments. The asserts fail when
     * ArrayFillerManager.setUp does not keep the given values in its static fields, or when its
     * array has another length.
     */
    void setValues(int latency,int minValue,int maxValue, int ArraySizeRange, int arraySizeFrom){
        // The parameters shadow the static fields, so the class name is needed to assign them.
        ArrayFillerManagerTest.latency = latency;
        ArrayFillerManagerTest.minValue = minValue;
        ArrayFillerManagerTest.maxValue = maxValue;
        arraySize = TestUtils.randomInt(ArraySizeRange, arraySizeFrom);
        array = ArrayFillerManager.setUp(arraySize, latency, minValue, maxValue);
        logger.debug("Latency: "+ArrayFillerManager.latency+" minValue:"+ArrayFillerManager.minValue+" maxValue:"+ArrayFillerManager.maxValue);
        Assert.assertEquals("latency of ArrayFillerManager is not set.",latency, ArrayFillerManager.latency);
        Assert.assertEquals("minValue of ArrayFillerManager is not set.",minValue, ArrayFillerManager.minValue);
        Assert.assertEquals("maxValue of ArrayFillerManager is not set.",maxValue, ArrayFillerManager.maxValue);
        Assert.assertEquals("arraySize of ArrayFillerManager is not set.",arraySize, ArrayFillerManager.array.length);
    }
    
    /**
     * Walks the array once, failing on the first value outside minValue..maxValue, and sums
     * absolute differences between neighbours. Afterwards, the smallest value must lie within half
     * the span of minValue, and the largest within half the span of maxValue.
     */
    void checkValues(String fillAlgorithm){
        // pval starts at -1, so the first term is |-1 - array[0]|, and that term enters the
        // average too.
        int cval=0,pval=-1;
        long dev=0;
        int max=0,min=Integer.MAX_VALUE;
        // Example for 100..1000: range = 450 and distr = 150, both truncated by integer division.
        int range = (maxValue-minValue)/2;  
        int distr = (maxValue-minValue)/6;
        for (int i=0;i<arraySize;i++){
            cval = array[i];
            if(cval<minValue){
                Assert.fail("Value of array["+i+"]="+cval+", what is below minimal range:"+minValue+". Check you have filled all cells of the array.");
            }
            if (cval>maxValue){
                Assert.fail("Maximal value:"+cval+" is above maximal range:"+maxValue);
            }
            dev+=Math.abs(pval-cval);
            max=Math.max(max, cval);
            min=Math.min(min, cval);
            pval=cval;
        } 
        dev/=arraySize; // average of deviations from one value to another.
        logger.debug("min: "+min+" max: "+max+" dev:"+dev+" dist:"+distr);
        if (Math.abs(min-minValue)>range){
            Assert.fail("Minimal random value: "+min+" is too far from bottom range:"+minValue+" for "+fillAlgorithm);
        }
        if (Math.abs(maxValue-max)>range){
            Assert.fail("Maximal random value: "+max+" is too far from top range:"+maxValue+" for "+fillAlgorithm);
        }
        // Fails when neighbours differ on average by less than a sixth of the span; a constant
        // fill gives an average near 0.
        if (dev<distr){
            Assert.fail("Random value deviation: "+dev+" is smaller than expected:"+distr+" for "+fillAlgorithm);
        }
        logger.info("OK");
    }
    float getSpeed(long cells, long time){
        // Cells per second in float arithmetic: 1000 cells in 50 ms give 20000.0. A fill that ends
        // within one clock tick (0 ms) gets an infinite speed, faster than any measured one.
        return 1000f*cells/time;
    }
    /**
     * Prints every index=value pair on one line of standard output.
     */
    void printArrayValues(){
        for (int i=0;i<array.length;i++){
            System.out.print("["+i+"]="+array[i]+" ");
        }
        System.out.println("");
    }
}
