package dalnero.lib.server.xlloop.functions.stats.sample;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.core.utils.converter.TableConverter;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStatsCalculator;
import dalnero.iLib.stats.basic.calc.IHistogram;
import dalnero.iLib.stats.basic.calc.IPCA;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStatsCalculator;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.stats.basic.calc.Histogram;
import dalnero.lib.stats.basic.calc.PCA;

/**
 * The <code>SampleCalcFunctions</code> implements sample calculator functions.</p>
 * 
 */
public class SampleCalcFunctions extends JMathFunctions{
	
	public static String KEY_OMEGA="Omega";
	public static String KEY_EIGVALUES="eig-values";
	public static String KEY_EIGVECTORS="eig-vectors";
	
	public static String KEY_BIN_COUNT="bin-count";
	public static String KEY_XMIN="x-min";
	public static String KEY_XMAX="x-max";

	
	/**
	 * A single calculator instance is shared by every hist call.
	 */
	private static IMatrixStatsCalculator calc=new MatrixStatsCalculator();
	
	/**
	 * Makea principal component calculator 
	 * 
	 * @param X two-dimensinal list that represents a matrix
	 * @return pricipal component calculator object
	 */
	@XLFunction(category="AC.stats.sample.calc",
			help="return the principal component calculator",
			argHelp="x - two-dimensional list that models nxn matrix")	
	public static IPCA pca(List<List<Double>> X){
		
		IPCA pca=new PCA();
		pca.setX(X);
		// Components are built immediately, so the returned object is ready for get.
		pca.buildComponents();
		
		return pca;
		
	}
	
	
	/**
	 * Estimates a histogram
	 * 
	 * @param x as list of sample values
	 * @param params specifies parameters for histogram estimation
	 * @return histogram
	 */
	@XLFunction(category="AC.stats.sample.calc",
			help="estimate sample histogram",
			argHelp={
			"x - list that models sample described by nx1 array",
			"params - parameters applied to estimate the histogram"})
	public static IHistogram hist(List<Double> x,
			Map<String, Object> params){
		
		IHistogram h=new Histogram();
		
		// A bin count that is not a Number is ignored without any message, and the Histogram
		// default is kept.
		if(params.containsKey(KEY_BIN_COUNT)){
			try{
				int nbins=((Number)params.get(KEY_BIN_COUNT)).intValue();
				h.setNumBins(nbins);
			}catch(Exception e){}
		}
		
		double mu=calc.mean_x(x);
		double stdev=calc.stdev_x(x);
		
		// Bounds that are not given default to the mean ± 3 standard deviations. For example, mean
		// 10 and stdev 2 give [4, 16]. Values given as bounds must be Numbers, and this step does
		// not catch a bad cast.
		Double xmin=params.containsKey(KEY_XMIN) ? ((Number)params.get(KEY_XMIN)).doubleValue() : mu-3d*stdev;
		Double xmax=params.containsKey(KEY_XMAX) ? ((Number)params.get(KEY_XMAX)).doubleValue() : mu+3d*stdev;
		
		// Bounds and the bin count are set before the sample is attached.
		h.setBounds(xmin, xmax);
		
		h.setSample(x);
		
		return h;
		
	}
	
	
	/**
	 * Get the sample calculator field 
	 *  using a given key
	 *  
	 * @param obj sample calculator object
	 * @param key reference key used to retrieve the field
	 * @return field
	 */
	@XLFunction(category="AC.stats.sample.calc",
			help="return the sample calculator field using a given key",
			argHelp={
			"obj - sample calculator object",
			"key - reference key used to retrieve the field"})	
	public static Object get(Object obj,
			String key){
		
		// For a PCA, only the three keys below are recognised. Any other key falls through to
		// null.
		if(obj instanceof IPCA){
			
			IPCA pca=(IPCA)obj;
			
			if(key.equals(KEY_OMEGA)){
				return pca.getOmega();
			}else if(key.equals(KEY_EIGVALUES)){
				return pca.getEigValues();
			}else if(key.equals(KEY_EIGVECTORS)){
				return pca.getComponents();
			}
			
		}else if(obj instanceof IHistogram){
			
			// For a histogram the key is ignored. There are three rows: bin centres, bin
			// frequencies and the normal fit.
			List<List<Double>> h=new ArrayList<List<Double>>();
			h.add(((IHistogram)obj).getBinCenters());
			h.add(((IHistogram)obj).getBinFrequencies(true));
			h.add(((IHistogram)obj).getNormFit(true));
			
			// The result is transposed into one row per bin with three columns.
			return TableConverter.transposeList(h, null);
		}
		
		return null;
		
	}
	

}
