package jkr.parser.lib.jmc.formula.objects.function.code;

import java.util.ArrayList;
import java.util.List;

import jkr.parser.iLib.math.code.ICodeBlock;
import jkr.parser.iLib.math.formula.IFormula;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionX;

/**
 * Function (r1=>r1) defined by formulae allocated in code blocks
 */
public class CodeFunctionX<X,V> extends CodeFunction<V> implements ICodeFunctionX<X,V> {

	protected List<ICodeBlock> xarg;
	protected int nxarg;
	
	public CodeFunctionX(){ super(); }

	@Override
	public void setFunctionArgsBlocks( List<ICodeBlock> xarg ){
		this.xarg = xarg;
		// The dimension follows the block count unless a later "xdim" parameter overrides it.
		nxarg = xarg.size();
		for(ICodeBlock xargi:xarg){ //save list of arguments
			// The blocks' current values are stored as defaults, so any argument not passed keeps
			// its value.
			blockToValueMap.put(xargi, xargi.getValue());
		}
	}
	
	/**
	 * Method sets user-defined function parameters
	 * @param key : parameter name
	 * @param value : parameter value
	 * @throws ClassCastException : in case there is no set parameter method definition, or other exceptional case
	 */
	@Override
	public void setParameter(String key, Object value) throws ClassCastException{
		super.setParameter(key, value);
		
		if(key.equals("xdim") ){ //set dimension of some X variable
			// A non-numeric value throws ClassCastException, as the declaration allows.
			this.nxarg = ((Number) value).intValue();
		}
	}

	@Override
	public Object getParameter(String name){
		return name.equals( "xdim" )?nxarg:null;
	}	
	
	/**
	 * Function for calculation result
	 * @return calculation result
	 */
	@Override
	public V value(X x){
		///block 1: argument finding
		List<Object> vx = new ArrayList<Object>();
		// A List is unpacked only when its size equals nxarg; otherwise the whole x becomes the
		// value of the first block.
		if( (x instanceof List) && ((List) x).size()==nxarg ) vx = (List) x;
		else vx.add(x);
		int i = 0;
		for( Object vxi:vx ){ //assign function argument
			ICodeBlock xargi = xarg.get(i);
			// Values are placed in the map rather than in the blocks; super.value() writes them in
			// order before recalculating.
			blockToValueMap.put(xargi, vxi);
		i++;}
	
		V v = super.value();
		return v;
	}

	/**
	 * Method returns arguments list for given function
	 * @return : List<ICodeBlock>
	 */
	@Override
	public List<ICodeBlock> getXarg(){
		return xarg;
	}
	
	/**
	 * Method returns general information about formula
	 */
	@Override
	public String toString(){
		
		StringBuilder out = new StringBuilder();
		out.append("(");
			int i=0;
			for(ICodeBlock xi:xarg){
				out.append((i>0?", ":"") + xi.getNameShort());
			i++;}
		out.append(" | ");
			i=0;
			for(ICodeBlock yj:blockToValueMap.keySet()){
				// Blocks that are not arguments are listed after the bar as fixed inputs.
				if( xarg.contains(yj) ) continue;
				out.append((i>0?", ":"") + yj.getNameShort());
			i++;}
		out.append(") => ");
		out.append( fx.getNameShort()
				    + " = " + ((IFormula) fx).getFormulaString() );
		return out.toString();
	}

}
