package dalnero.lib.server.xlloop.functions.stats.sample;

import java.util.List;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStatsCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStatsCalculator;
import dalnero.lib.server.xlloop.functions.JMathFunctions;

/**
 * The <code>SampleMomentFunctions</code> implements sample moment functions.</p>
 * 
 */
public class SampleMomentFunctions extends JMathFunctions{

	/**
	 * A single calculator instance is shared by all three functions.
	 */
	private static IMatrixStatsCalculator statsCalculator=new MatrixStatsCalculator();
	
	
	/**
	 * Returns a sample mean
	 * 
	 * @param sample of values
	 * @return mean
	 */
	@XLFunction(category="AC.stats.sample.moment",
			help="return sample mean",
			argHelp="sample - sample of values")
	public static Double mean(List<Double> sample){
		
		// Any exception, for example one caused by an empty or invalid sample, is printed and
		// returned as null.
		try{
			return statsCalculator.mean_x(sample);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}		
		
	}
	

	/**
	 * Returns a sample standard deviation
	 * 
	 * @param sample of values
	 * @return standard deviation
	 */
	@XLFunction(category="AC.stats.sample.moment",
			help="return sample standard deviation",
			argHelp="sample - sample of values")
	public static Double stdev(List<Double> sample){
		
		try{
			// Failures are reported as null, the same as in mean.
			return statsCalculator.stdev_x(sample);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
	}
	
	
	/**
	 * Returns a sample mode
	 * 
	 * @param sample of values
	 * @return mode
	 */
	@XLFunction(category="AC.stats.sample.moment",
			help="return sample mode",
			argHelp="sample - sample of values")
	public static Double mode(List<Double> sample){
		
		try{
			// Failures are reported as null, the same as in mean.
			return statsCalculator.mode_x(sample);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
	}

}
