package dalnero.lib.server.xlloop.functions.stats.sample;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.core.utils.LogUtils;
import jkr.core.utils.data.DateUtils;
import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.utils.ServerConverter;
import jkr.parser.lib.server.utils.ServerValidator;

import dalnero.iLib.stats.sample.ISample;
import dalnero.iLib.stats.sample.calculator.ICalculatorForecastSample;
import dalnero.iLib.stats.sample.converter.IConverterSample;
import dalnero.iLib.stats.sample.factory.IFactoryForecastSample;
import dalnero.iLib.stats.sample.transform.ITransformForecastSample;
import dalnero.iLib.stats.sample.transform.ITransformView;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.stats.sample.calculator.CalculatorForecastSample;
import dalnero.lib.stats.sample.converter.ConverterSample;
import dalnero.lib.stats.sample.factory.FactoryForecastSample;
import dalnero.lib.stats.sample.transform.TransformForecastSample;
import dalnero.lib.stats.sample.transform.TransformView;

/**
 * The <code>SampleFunctions</code> implements sample functions.</p>
 * 
 */
public class SampleFunctions extends JMathFunctions{ 
	
	public static final String KEY_KEY_ID="key-id";
	public static final String KEY_KEY_VALUE="key-value";
	public static final String KEY_KEY_IDS_ROW="key-ids-row";
	public static final String KEY_KEY_IDS_COL="key-ids-col";
	public static final String KEY_LEVEL="level";
	public static final String KEY_VALUES_ONLY="values-only";
	public static final String KEY_SAMPLE_TYPE="sample-type";
	public static final String KEY_SAMPLE_FORECAST_A="sample-forecast-A";
	public static final String KEY_SAMPLE_FORECAST_B="sample-forecast-B";
	
	public static final String KEY_KEY_NAMES="table-header-names";
	public static final String KEY_FIELD_KEY="field-key";
	public static final String KEY_SORT_ORDER="sort-order";
	public static final String KEY_TENOR_ID_MAP="tenor-id-mapping";
	public static final String KEY_MATURITY_MAP="variable-to-maturity";
	
	public static final String KEY_TYPES="key-types";

	private static IFactoryForecastSample factory=new FactoryForecastSample();
	private static IConverterSample converter=new ConverterSample();
	private static ITransformForecastSample transform=new TransformForecastSample();
	private static ITransformView transformView=new TransformView();
	private static ICalculatorForecastSample sampleCalculator=new CalculatorForecastSample();

	
	/**
	 * Makes a sample object using row and column keys and corresponding ranking
	 * 
	 * @param rowKeys aray of row keys
	 * @param colKeys aray of column keys
	 * @param values aray of sample values
	 * @param isNumeric if =1, then only numeric values are included in the sample
	 * @param keyIds ids of sample keys
	 * @param params specifies sample contraction parameters (key ranking and key types)
	 * @return sample
	 * @throws ServerException
	 */
	@XLFunction(category="AC.stats.sample",
			help="create sample object with tree structure specified by row and column keys and their ranking",
			argHelp={
			"rowKeys - array of sample row keys (number of rows in sample row keys must match to number of rows in sample data)",
			"colKeys - array of sample column keys (number of columns in sample column keys must match to number of columns in sample data)",
			"values - array of sample data",
			"isNumeric - if 1 then all non-numeric values are excluded from the sample",
			"keyIds - array of ids for the sample keys used at different sample tree levels",
			"params - paarmeters that specifiy key ranking (key-ranking) and key types (key-types)"
			})			
	public static ISample build(Object[][] rowKeys,
			Object[][] colKeys,
			Object[][] values,
			Object[] keyIds,
			Number isNumeric,
			Map<String, Object> params)
					throws ServerException{
		
		// A true result from the validator for the tenor-id-mapping entry ends the call with null
		// before any sample is built.
		if(ServerValidator.testClass(new Object[]{params}, new Object[]{KEY_TENOR_ID_MAP}, String.class)){
			return null;
		}
				
		ISample sample=null;
		try{
			// A missing sample-type builds the general keyed sample. An unrecognised type returns
			// null.
			Object type=params==null ? null : params.get(KEY_SAMPLE_TYPE);
			if(type==null){
				sample=factory.sample(rowKeys, colKeys, values, keyIds, isNumeric.intValue()>0, params==null ? new LinkedHashMap<String, Object>() : params);				
			}else if(type.toString().equals(KEY_SAMPLE_FORECAST_A)){
				// Both forecast types need variable-to-maturity to be a Map. Otherwise sample
				// stays null and null is returned.
				if(params.get(KEY_MATURITY_MAP) instanceof Map){
					sample=factory.sample(rowKeys, colKeys, values, params);
				}				
			}else if(type.toString().equals(KEY_SAMPLE_FORECAST_B)){
				if(params.get(KEY_MATURITY_MAP) instanceof Map){
					// Unlike type A, type B converts the row and column keys with
					// ServerConverter.toObject before building.
					sample=factory.sample(
							ServerConverter.toObject(rowKeys),
							ServerConverter.toObject(colKeys),
							values, params);
				}								
			}
			
			return sample;
			
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}		
		
	}
	
	
	/**
	 * Permutates sample levels
	 * 
	 * @param sample
	 * @param keyIds new order of sample levels specified by key ids order
	 * @return permutated sample
	 * @throws ServerException
	 */
	@XLFunction(category="AC.stats.sample",
			help="permutate sample levels",
			argHelp={
			"sample - ISample object",
			"keyIds - new order of sample levels specified by key ids order"
			})	
	public static <V> Object permute(ISample<Object,V> sample,
			List<String> keyIds)
					throws ServerException{
		
		try{
			// Failures are printed and return null, the same as in build.
			ISample<Object, V> _sample=transformView.permutate(sample, keyIds);
			return _sample;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}		
		
	}
	
	/**
	 * Swaps sample levels
	 * 
	 * @param sample
	 * @param keyIdA key id of the key level to be swaped with keyIdB level
	 * @param keyIdB key id of the key level to be swaped with keyIdA level
	 * @return sampl with swaped levels
	 * @throws ServerException
	 */
	@XLFunction(category="AC.stats.sample",
			help="swap sample levels",
			argHelp={
			"sample - ISample object",
			"keyIdA - id of the key level to be swapped with keyIdB level",
			"keyIdB - id of the key level to be swapped with keyIdA level"
			})		
	public static <V> Object swap(ISample<Object,V> sample,
			String keyIdA,
			String keyIdB)
					throws ServerException{
		
		try{
			ISample<Object, V> _sample=transformView.swap(sample, keyIdA, keyIdB);
			return _sample;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}			
		
	}
	
	
	/**
	 * Sorts sample keys
	 * 
	 * @param sample
	 * @param keyIds ids of the key levels to be sorted
	 * @return sorted sample
	 * @throws ServerException
	 */
	@XLFunction(category="AC.stats.sample",
			help="sort a sample",
			argHelp={
			"sample - ISample object",
			"keyIds - array of ids for the sample keys used at different sample tree levels"
			})
	public static <K, V> Object sort(ISample<K, V> sample,
			List<String> keyIds)
					throws ServerException{
		
		try{
			ISample<K, V> _sample=transform.sortKeys(sample, keyIds);
			return _sample;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
				
		
	}	
	
	
	/**
	 * Get sample sizes
	 * 
	 * @param sample
	 * @param level sample level which size is estimated. 
	 *  If level<0 then a table of sizes organized by lkey levels is returned
	 * @return size of the sample, or table of sample sizes organized by keys levels
	 *  (the first level represent keys from row sample keys; the second level represents
	 *  keys from column sample keys) 
	 * @throws ServerException
	 */
	@XLFunction(category="AC.stats.sample",
			help="return the size of the sample or list of sample objects",
			argHelp={
			"sample - a sample object",
			"level - sample tree level, which size is estimated. If level=-1, a map: level=>size is returned" 
			})		
	public static <K, V> Object size(ISample<K, V> sample,
			Number level)
					throws ServerException{
		
		// A negative level returns the map of level to size, converted to an array. Zero or more
		// returns the size of that single level.
		if(level.intValue()<0){			
			Map<Integer, Integer> size=sample.getSize();
			return ServerConverter.toArray(size);
		}else{
			return sample.getSize(level.intValue());
		}			
		
	}
	
	
	/**
	 * Get unique keys from a sample level
	 * 
	 * @param sample
	 * @param level sample level which size is estimated. 
	 * @return keys
	 * @throws ServerException
	 */
	@XLFunction(category="AC.stats.sample",
			help="return the keys of a sample tree level",
			argHelp={
			"sample - a sample object",
			"level - sample tree level, which size is estimated" 
			})		
	public static <K, V> Object keys(ISample<K, V> sample,
			Number level)
					throws ServerException{
		
		try{
			Set<Object> keys=sample.getKeys(level.intValue());
			
			// Key types are converted before they are returned. Any failure, such as an invalid
			// level, returns null.
			return converter.convertTypes(keys);
			
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}				
		
	}
	
		
	/**
	 * Estimate available
	 * simple moment statistics
	 * 
	 * @param sample
	 * @param statsType moment statistics type
	 * @param statsParam moment parameter needed for estimation of moments like percentile
	 * @return moment, or sample of moments if lists of types and parameters are given
	 * @throws ServerException
	 */
	@XLFunction(category="AC.stats.sample",
			help="calculate a moment statistic for a sample, list of samples, or groupped samples object",
			argHelp={
			"samples - ISample object",
			"type - moment type (min, max, mean, percentile, etc.) or a list of types",
			"param - parameter required for calculation of some moments statistics (e.g. percentiles) or a list of parameters"
			})	
	public static <K, V> Object moments(ISample<K, V> sample,
			Object statsType,
			Object statsParam)
					throws ServerException{		
		
		try{
			
			// Both arguments must be lists to get a sample of moments. If only one is a list, the
			// single-moment branch fails its cast and null is returned.
			if((statsType instanceof List<?>) && (statsParam instanceof List<?>)){
				ISample _sample=sampleCalculator.moments(sample, (List<String>)statsType, (List<Number>)statsParam);				
				return _sample;
			}else{
				// In the single form, statsType must be a String and statsParam a Number, even for
				// moments that do not use the parameter.
				Object m=sampleCalculator.moment(sample, (String)statsType, ((Number)statsParam).doubleValue(), false);
				return m;
			}			
			
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}	
		
	}
	
	
	/**
	 * Transform a sample by 
	 * retaing only the keys ouside the keyIds list
	 * and joining the values from the keyIds list into array lists.
	 * 
	 * @param sample
	 * @param keyIds ids of the keys, which are removed from the sample 
	 *  and converted into array list elements of the transformed sample values
	 * @return transformed sample
	 */
	@XLFunction(category="AC.stats.sample",
			help="transform a sample by retaing only the keys ouside the keyIds list and joining the values from the keyIds list into array lists.",
			argHelp={
			"samples - ISample object",
			"keyIds - ids of the keys, which are removed from the sample and converted into array list elements of the transformed sample values"
			})	
	public static <K, V> ISample<K, List<V>> listvalues(ISample<K, V> sample,
			List<String> keyIds){
		
		try{		
			ISample<K, List<V>> _sample=transform.listvalues(sample, keyIds);				
			return _sample;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
				
	}	
	
	
	/**
	 * Converts to List either a simple sample, or
	 * list of samples, or groupped samples object
	 * 
	 * @param sample simple sample, or list of samples, or groupped samples object
	 * @param params specification of the output
	 * @return to List
	 * @throws ServerException 
	 */
	@XLFunction(category="AC.stats.sample",
			help="convert to list a sample, list of samples, or groupped samples object",
			argHelp={
			"samples - (i) ISample object; or (ii) List<ISample> object; or (iii) Map<Object, List<ISample>> object",
			"valuesOnly - if 1, then only values are included in the output list. Otherwise the observation keys are also included"
			})	
	public static <K, V> Object get(ISample<K, V> sample,
			Map<String, Object> params)
					throws ServerException{		
		
		// A true result from the validator for the row ids, column ids or header names ends the
		// call with null.
		if(ServerValidator.testClass(params, new Object[]{KEY_KEY_IDS_ROW, KEY_KEY_IDS_COL, KEY_KEY_NAMES}, String.class)){
			return null;
		}		
		
		// The log level is set before the try block, so a failure at this point is not turned into
		// null.
		setLogLevel(LogUtils.logger4j, params);
		
		try{
			
			// valuesOnly and level both default to 1 when they are absent.
			Number valuesOnly=params.containsKey(KEY_VALUES_ONLY) ? (Number)params.get(KEY_VALUES_ONLY) : 1;
			Number level=params.containsKey(KEY_LEVEL) ? (Number)params.get(KEY_LEVEL) : 1;
			
			List<String> keyIdsRow=params.containsKey(KEY_KEY_IDS_ROW) ? (List<String>)params.get(KEY_KEY_IDS_ROW) : null;
			List<String> keyIdsCol=params.containsKey(KEY_KEY_IDS_COL) ? (List<String>)params.get(KEY_KEY_IDS_COL) : null;			
			String keyId=params.containsKey(KEY_KEY_ID) ? (String)params.get(KEY_KEY_ID) : null;
			Object keyValue=params.containsKey(KEY_KEY_VALUE) ? params.get(KEY_KEY_VALUE) : null;
			
			String fldKey=params.containsKey(KEY_FIELD_KEY) ? (String)params.get(KEY_FIELD_KEY) : null;
			Map<String, Object> sortOrder=params.containsKey(KEY_SORT_ORDER) ? (Map<String, Object>)params.get(KEY_SORT_ORDER) : new LinkedHashMap<String, Object>();
			// Header names may be absent. In that case null is passed to the converter.
			List<String> keyNames=(List<String>)params.get(KEY_KEY_NAMES);
			
			if((keyId!=null) && (keyValue!=null)){
				ISample<K, V> _sample=transform.subsample(sample, keyId, keyValue);
				// a numeric key value may be an Excel date serial number
				if((_sample.getSize(0)==0)
						&& (keyValue instanceof Number)){
					Date date=DateUtils.convertNumberExcelToDateJava(((Number)keyValue).doubleValue());
					_sample=transform.subsample(sample, keyId, date);
				}
				// The subsample replaces the input even if the date retry also finds nothing.
				sample=_sample;
			}
			
			// The row and column layout is used only when both key-id lists are given. Otherwise
			// the output is laid out by level.
			List<List<Object>> out=(keyIdsRow==null || keyIdsCol==null)
					? converter.toList(sample, fldKey, level.intValue(), true, valuesOnly.intValue()>0, keyNames, sortOrder)
							: converter.toList(sample, fldKey, keyIdsRow, keyIdsCol, true, valuesOnly.intValue()>0, keyNames, sortOrder);
			
			// The table is converted again before it is returned to the caller.
			out=ServerConverter.toList2(out);
			
			return out;
			
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}	
		
	}

}
