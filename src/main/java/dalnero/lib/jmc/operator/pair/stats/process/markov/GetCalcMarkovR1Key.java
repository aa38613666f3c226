package dalnero.lib.jmc.operator.pair.stats.process.markov;

import java.util.List;
import java.util.Map;

import jkr.parser.lib.jmc.formula.operator.pair.OperatorPair;

import dalnero.iLib.stats.markov.discrete.calculator.R1.ICalculatorMarkovR1;
import dalnero.iLib.stats.markov.discrete.calculator.R1.output.IOutputMarkovR1;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovR1;
import dalnero.lib.stats.markov.discrete.calculator.R1.output.OutputMarkovR1;

/**
 * 
 * Returns a field from a discrete Markov calculator. Headers are added to array output unless the flag 'add-headers' is set to false.
 *
 */
public class GetCalcMarkovR1Key<N extends IStateMarkovR1> extends OperatorPair<ICalculatorMarkovR1<N>, Map<String,Object>, Object>{
	/** field/key */
	public static final String KEY_FIELD = "field";
	
	/** objective<br>Filter for objective */
	public static final String KEY_FIELD_OBJECTIVE = "objective";
	/** discount<br>Filter for discount factor */
	public static final String KEY_FIELD_DISCOUNT= "discount";
	/** V<br>Filter for value function */
	public static final String KEY_FIELD_VALUE_FN = "V";

	/** add headers */
	protected final String KEY_ADD_HEADERS = "add-headers";
	
	/** field requested */
	protected String field;

	/** output markov process for formatting */
    private IOutputMarkovR1<N> outputMarkovR1; 
    
	/** get markov process for processing fields */
	private GetMarkovR1Key<N> getMarkovR1Key; 

	/** add headers? */
	private boolean addHeaders = true;

	/** empty constructor */
	public GetCalcMarkovR1Key() {
		// The formatter is built with no process. setMarkovProcess supplies it on every transform
		// call.
		this.outputMarkovR1 = new OutputMarkovR1<>(null);
		this.getMarkovR1Key = new GetMarkovR1Key<>();
	}

	/**
	 * Sets the markov process to the output formatter and the field processor.
	 * @param markovTree reference to the M-tree of a Markov chain
	 */
	public void setMarkovProcess(ITreeMarkovR1<N> markovTree) {
		// The formatter and the field processor must share the same tree, or headers and values
		// could come from different processes.
		this.outputMarkovR1.setMarkovProcess(markovTree);
		this.getMarkovR1Key.setMarkovProcess(markovTree);
	}
	
	@Override
	public Object transform(ICalculatorMarkovR1<N> calc, Map<String, Object> params) {
		this.setParameters(params);
		
		// This is an unchecked cast. It relies on the calculator's process being an R1 tree with
		// states of type N.
		ITreeMarkovR1<N> markovTree = (ITreeMarkovR1<N>) calc.getMarkovProcess();
		
		this.setMarkovProcess(markovTree);
		
		// Field keeps its value from earlier calls when params omits it. Null here throws
		// NullPointerException.
		if (field.equals(KEY_FIELD_OBJECTIVE) ||
			field.equals(KEY_FIELD_DISCOUNT) ||
			field.equals(KEY_FIELD_VALUE_FN)) {

			// Any field other than objective or discount reaching this chain gets the value
			// mapping.
			Map<Integer, Map<N, Double>> F = 
				field.equals(KEY_FIELD_OBJECTIVE) ? calc.getObjectiveMapping() :
					field.equals(KEY_FIELD_DISCOUNT) ? calc.getDiscountMapping() :
						calc.getValueMapping();

			// convert the map to an array (if mapping exists!)
			if (F != null) {
				// A missing mapping returns null rather than an empty array.
				List<List<Number>> A = this.convertMapToArray(markovTree, F);
				return A;
			} else {
				return null;
			}
			
		} else {
			
			// get the field from the Markov process.
			Object value = this.getMarkovR1Key.transform(markovTree, params);
			return value;
			
		}


	}
	/**
	 * Converts the given map to an array.
	 * 
	 * @param markovTree M-tree of the Markov process
	 * @param F Mapping to convert to array.
	 * @return An array describing the input map
	 */
	public List<List<Number>> convertMapToArray(ITreeMarkovR1<N> markovTree, Map<Integer, Map<N, Double>> F) {
		List<List<Number>> A = this.outputMarkovR1.getMapAsArray(markovTree.isAbsorbingMode(), F);
		// Headers are written into A in place, around the values from getMapAsArray.
		if (addHeaders) {			
			this.getMarkovR1Key.addListTopRowLeftCol(markovTree, A);
		}
		return A;
	}


	private void setParameters(Map<String, Object> params) {
		this.addHeaders = true;
		for (String pkey : params.keySet()) {
			Object pvalue = params.get(pkey);
			if (pkey.equals(KEY_FIELD)) {
				this.field = pvalue.toString();
			} else if (pkey.equals(KEY_ADD_HEADERS)) {
				// intValue truncates before the comparison, so 0.9 becomes 0 and gives false. A
				// non-Boolean, non-Number value throws ClassCastException.
				this.addHeaders = (pvalue instanceof Boolean ? (Boolean) pvalue : ((Number) pvalue).intValue() > 0);
			}
			
		}
		
		// The whole map is forwarded so the field processor can read its own keys from it.
		this.getMarkovR1Key.setParameters(params);
	}

	@Override
	public String getDescription() {
		return "Get the fields of a Markov calculator using a given map of parameters.";
	}


}
