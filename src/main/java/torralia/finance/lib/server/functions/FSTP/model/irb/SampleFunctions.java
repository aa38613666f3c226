/*
 * Exposes two spreadsheet functions that build a Sample through a shared FactorySample. fields
 * creates a new Sample and sets its field definitions. yields adds yield series, ratings and date
 * parameters to a Sample it is given, such as one returned by fields. Each function prints any
 * exception and returns null.
 */
package torralia.finance.lib.server.functions.FSTP.model.irb;

import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.FSTP.iLib.fsa.converter.IConverterBasic;
import torralia.finance.FSTP.lib.fsa.converter.ConverterBasic;
import torralia.finance.FSTP.lib.model.irb.data.Sample;
import torralia.finance.FSTP.lib.model.irb.data.factory.FactorySample;
import torralia.finance.lib.server.functions.FSTP.model.FSTPFunctions;

public class SampleFunctions extends FSTPFunctions {
	
	/**
	 * These static helpers are created once and shared by every call to both functions.
	 */
	private static FactorySample factorySample = new FactorySample();
	private static IConverterBasic converterBasic = new ConverterBasic();
	
    @XLFunction(category="AC.finance.irb.sample",
		help="create a CNS sample object",
	    argHelp={
		    "keys - range of field keys",
		    "names - range of field names",
		    "formats - formats of field values",
		    "values - range of field values",
		    "types - types of sample fields; 1 - numeric, 2 - date, default - string",
		    "inclOutput - range of indicators that determine which fields are included in sample output; 1 - included, default - not included"
	   }
    )
	public static Sample fields(Object[] ids, Object[] names, Object[] formats, Object[][] values, 
			Object[] types, Object[] inclOutput) {
		
		try {
			Sample sample = new Sample();
			// Only ids, names and formats go through ConverterBasic.toString with "" as its second
			// argument. values, types and inclOutput reach the factory unchanged.
			factorySample.setFields(sample, converterBasic.toString(ids, ""),
				converterBasic.toString(names, ""), 
				converterBasic.toString(formats, ""), values, types, inclOutput);
			return sample;
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Reached when conversion or setFields throws; the new Sample is then dropped.
		return null;
	}
    
    @XLFunction(
    		category="AC.finance.irb.sample",
    		help="construct a list of yield series",
 		    argHelp={
 				"sample - sample of bondnote transactions",
				"tickers - yield series tickers (ids)",
				"yields - yield series data in the format {dates[], yields[], ..., dates[], yields[]}",
				"ratings - yield series ratings over time",
 				"params - parameters of the constructed yield sample (date-start, date-end)"
 			}
	)
	public static Sample yields(Sample sample, Object[] tickers, Object[][] yields, Object[][] ratings, Map<String, Object> params) {
		try {			
			// The factory changes the sample passed in, and that same instance is returned, so the
			// caller's argument and the result are one object.
			factorySample.setYields(sample, tickers, yields, ratings, params);
			return sample;
		} catch(Exception e) {
			e.printStackTrace();
		}		
		return null;
	}    
 
}
