package dalnero.lib.jmc.operator.pair.stats.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jkr.parser.lib.jmc.formula.operator.pair.OperatorPair;

import dalnero.iLib.stats.R.IROutput;

/**
 * 
 * Returns a map of R output objects as maps, using a map of candidate names. Returns the processed results.
 *
 */
public class GetROutputMap extends OperatorPair<IROutput, Map<String,List<String>>, Map<String,Map<String,Object>>> {

	public GetROutputMap() {
		super();
	}

	@Override
	public Map<String, Map<String, Object>> transform(IROutput output, Map<String,List<String>> names) {
		// LinkedHashMap keeps the results in the key order of the names map. An empty names map
		// gives an empty result.
		Map<String, Map<String, Object>> out = new LinkedHashMap<>();
		
		for (String name: names.keySet()) {
			List<String> inames = names.get(name);
			// Each name is looked up with its own candidate list. Whatever comes back, null
			// included, is stored under that name.
			Map<String, Object> iout = output.getOutput(name, inames);
			out.put(name, iout);
		}
		
		return out;
	}

	@Override
	public String getDescription() {
		return "Get R output objects using the list of output object names.";
	}
	

}
