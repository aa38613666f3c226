package dalnero.lib.jmc.operator.pair.stats.process.markov;

import java.util.List;
import java.util.Map;

import jkr.parser.lib.jmc.formula.operator.pair.OperatorPair;

import dalnero.iLib.stats.markov.discrete.calculator.R1.ICalculatorMarkovCtrlR1;
import dalnero.iLib.stats.markov.discrete.calculator.R1.output.IOutputMarkovCtrlR1;
import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovCtrlR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovCtrlR1;
import dalnero.lib.stats.markov.discrete.calculator.R1.output.OutputMarkovCtrlR1;

/**
 * 
 * Returns a field from controlled Markov calculator. Headers are added to array output unless the flag 'add-headers' is set to false.
 *
 */
public class GetCalcMarkovCtrlR1Key <Y,N extends IStateMarkovCtrlR1<Y>> extends OperatorPair<ICalculatorMarkovCtrlR1<Y,N>, Map<String,Object>, Object>{
	/** field/key */
	public static final String KEY_FIELD = "field";

	/** objective-ctrl<br>Filter for controlled objective */
	public static final String KEY_FIELD_OBJECTIVE_CTRL = "objective-ctrl";
	/** V-ctrl<br>Filter for controlled value function */
	public static final String KEY_FIELD_VALUE_CTRL_FN = "V-ctrl";
	
	/** add headers */
	public static final String KEY_ADD_HEADERS = "add-headers";

	/** for processing markov features */
	private GetCalcMarkovR1Key<N> getCalcMarkovR1Key;
	private GetMarkovCtrlR1Key<Y,N> getMarkovCtrlR1Key;

	/** for processing output */
	private IOutputMarkovCtrlR1<Y,N> outputMarkovCtrlR1;
	
	/** field requested */
	protected String field;
	/** format */
	protected String format;
	/** add headers?<br> 0 = false; 1 = true */
	private boolean addHeaders = true;

	/** empty constructor */
	public GetCalcMarkovCtrlR1Key() {
		this.getCalcMarkovR1Key = new GetCalcMarkovR1Key<>();
		this.getMarkovCtrlR1Key = new GetMarkovCtrlR1Key<>();
		// The formatter is built with no process. Every transform call sets the current tree into
		// it before use.
		this.outputMarkovCtrlR1 = new OutputMarkovCtrlR1<>(null);
	}

	@Override
	public Object transform(ICalculatorMarkovCtrlR1<Y,N> calc, Map<String, Object> params) {
		// Field is instance state, so a params map without it keeps the field of an earlier call.
		// Field must have been set at least once, or the check below throws NullPointerException.
		this.setParameters(params);
		
		ITreeMarkovCtrlR1<Y,N> markovTreeCtrl = calc.getMarkovProcess();
		// This has to come before getMapCtrlAsArray so the array is built against this
		// calculator's tree, not a previous one.
		this.outputMarkovCtrlR1.setMarkovProcess(markovTreeCtrl);
		
		if (field.equals(KEY_FIELD_OBJECTIVE_CTRL) || field.equals(KEY_FIELD_VALUE_CTRL_FN)) {

			Map<Integer, Map<N, Map<IActionMarkov<Y>, Double>>> F = 
				field.equals(KEY_FIELD_OBJECTIVE_CTRL) ? calc.getObjectiveCtrlMapping() : calc.getValueCtrlMapping();

			List<List<Number>> A = this.outputMarkovCtrlR1.getMapCtrlAsArray(markovTreeCtrl.isAbsorbingMode(), F);
			// Headers are added to A in place, so the returned list is the same object with its
			// top row and left column filled.
			if (addHeaders) {
				this.getMarkovCtrlR1Key.addListTopRowLeftCol(markovTreeCtrl, A);
			}
			
			return A;
			
		} else {
			
			// get the field from the Markov process, falling back to the Markov calculator.
			Object out = this.getMarkovCtrlR1Key.transform(markovTreeCtrl, params);
			// A null from the process lookup is read as "field not found there", and the plain
			// calculator is tried next. That call reapplies the same params.
			if (out == null) {
				out = this.getCalcMarkovR1Key.transform(calc, params);
			}
			return out;
			
		}

	}

	@Override
	public String getDescription() {
		return "Get a field from controlled Markov process calculator using a given parameter mapping.";
	}

	/**
	 * Sets the field and output option
	 * 
	 * @param params
	 */
	public void setParameters(Map<String, Object> params) {
		this.addHeaders = true;
		for (String pkey : params.keySet()) {
			Object pvalue = params.get(pkey);
			if (pkey.equals(KEY_FIELD)) {
				// A null value for "field" throws NullPointerException.
				this.field = pvalue.toString();
			} else if (pkey.equals(KEY_ADD_HEADERS)) {
				// A Boolean is used as is. Any other value must be a Number, and any positive
				// value counts as true, so 0.5 gives true. Other types throw ClassCastException.
				this.addHeaders = (pvalue instanceof Boolean ? (Boolean) pvalue : ((Number) pvalue).doubleValue() > 0);
			}
		}

	}

}
