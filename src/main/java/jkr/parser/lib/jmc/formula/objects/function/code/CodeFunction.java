package jkr.parser.lib.jmc.formula.objects.function.code;

import java.util.LinkedHashMap;
import java.util.Map;

import jkr.parser.iLib.math.calculator.ICalculator;
import jkr.parser.iLib.math.code.ICodeBlock;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunction;

/**
 * Function (r1=>r1) defined by formulae allocated in code blocks
 */
public class CodeFunction<V> implements ICodeFunction<V> {

	/**
	 * Insertion order is kept, so values are written into the blocks in the order the blocks were
	 * registered.
	 */
	protected Map<ICodeBlock,Object> blockToValueMap = new LinkedHashMap<ICodeBlock, Object>();
	
	protected String name;

	protected ICalculator calculator;
	/**
	 * F is the block set passed to the local recalculation; fx is the block whose value becomes
	 * the function value.
	 */
	protected ICodeBlock F, fx;

	public CodeFunction(){  }
	
	@Override
	public void setCalculator( ICalculator calculator ){ this.calculator = calculator; }
	
	/**
	 * Method sets function name (no verification is made)
	 * @param name : new function name
	 */
	@Override
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * Method sets pair of code block (which contains function argument X) and its value
	 * @param block : code block
	 * @param v : associated value
	 */
	@Override
	public void addBlockValuePair( ICodeBlock block, Object v ){
		blockToValueMap.put(block, v);
	}
	
	/**
	 * Method sets algebra function
	 * @param F : adopted code block
	 */
	@Override
	public void setFunctionBlock(ICodeBlock F){
		this.F = F;
	}
	
	/**
	 * Method sets code block which value is adopted as function value
	 * @param fx: adopted code block
	 */
	@Override
	public void setFunctionValueBlock(ICodeBlock fx){
		this.fx = fx;
	}
	
	@Override
	public void setParameter(String name, Object value) throws ClassCastException { }
	/**
	 * Method sets user-defined function parameters
	 * @param params : Map<ParameterName,ParameterValue> list
	 * @throws ClassCastException : in case there is no set parameter method definition, or other exceptional case
	 */
	@Override
	public void setParameters(Map<String,Object> params) throws ClassCastException{
		// Every entry goes through setParameter, so unknown names are ignored unless a subclass
		// handles them. A null map throws.
		for(String key:params.keySet()){
			Object value = params.get(key);
			setParameter(key,value);
		}
	}
		
	/**
	 * Base fx.value calculation method
	 * @return calculation result
	 */
	@Override
	public V value(){
		// Stored values stay in the map between calls, so a block not given a new value keeps its
		// previous one.
		for(ICodeBlock argi:blockToValueMap.keySet()){
			Object vxi = blockToValueMap.get(argi);
			argi.setValue(vxi);
		}
		// Recalculation must follow the value assignment, otherwise fx is computed from the old
		// argument values.
		recalculate();
		return getValue();
	}


	/**
	 * Method recalculates code block
	 */
	protected void recalculate(){
		calculator.recalculateLocal(fx, F);
	}
	
	/**
	 * Method returns function value
	 * @return fx.getValue()
	 */
	protected V getValue(){
		// Returns null when no value block was set; the cast to V is unchecked.
		return fx==null?null:(V) fx.getValue();
	}
	
	@Override
	public String getName(){ return name; }
	
	@Override
	public ICodeBlock getFx(){
		return fx;
	}
	
	/**
	 * Method returns general information about formula
	 */
	@Override
	public String toString(){
		StringBuilder out = new StringBuilder();
		out.append("(");
			int i=0;
			// Lists the argument blocks in registration order, separated by commas.
			for(ICodeBlock bck:blockToValueMap.keySet()){
				out.append((i>0?", ":"") + bck.getNameShort());
			i++;
			}
		out.append(") => ");
		out.append( fx.getNameShort() );
		return out.toString();
	}
}
