package dalnero.lib.jmc.operator.pair.stats.R;

import jkr.parser.lib.jmc.formula.operator.pair.OperatorPair;

import dalnero.iLib.stats.R.IROutput;

/**
 * 
 * Returns a result from an R output object, using a standard key.
 *
 */
public class GetROutputString extends OperatorPair<IROutput, String, Object> {

	public GetROutputString() {
		super();
	}

	/**
	 * Keys are matched exactly and case-sensitively. A null key throws NullPointerException, and
	 * any key that matches no branch returns null.
	 */
	@Override
	public Object transform(IROutput output, String key) {
		
		// return the output types
		if (key.equals("output-types")) {	
			return output.getTypes();
			
		} else if (key.equals("table-standard")) {	
			return output.getOutput();
			
		// return the output keys
		} else if (key.equals("output-keys")) {
			return output.getKeys();
		
		// return the output object, assuming it is a map
		} else if (key.startsWith("standard|")) {
			// The prefix is stripped, so "standard|coef" looks up the subkey "coef". The "names|"
			// branch below works the same way.
			String subkey = key.substring("standard|".length());
			
			return output.getOutput(subkey); 
		// return the keys, assuming the output object is a map
		} else if (key.startsWith("names|")) {
			String subkey = key.substring("names|".length());
			return output.getKeys(subkey);
		
		}
		
		// otherwise return null
		return null;
	}

	@Override
	public String getDescription() {
		return "Get R output object";
	}
	

}
