package jkr.parser.lib.jmc.formula.objects.function.code;

import java.util.List;

import jkr.parser.iLib.math.code.ICodeBlock;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionRnR1;

/**
 * Function (rn=>r1)
 */
public class CodeFunctionRnR1 extends CodeFunctionX<List<Double>,Double> implements ICodeFunctionRnR1 {

	public CodeFunctionRnR1( int xdim ){
		super();
		// Only sets the dimension; the argument blocks still have to be supplied separately.
		this.nxarg = xdim;
	}

	/**
	 * Function for calculation result with irregular arguments list
	 * @return calculation result
	 */
	@Override
	public Double value(List<Double> vx){
		///block 1: argument finding
		int i = 0;
		// The i-th value goes to the i-th argument block, so the list must not be longer than
		// xarg.
		for( Object vxi:vx ){ //assign function argument
			ICodeBlock xargi = xarg.get(i);
			xargi.setValue(vxi);
			// The blocks stay disabled only while fx is recalculated and are re-enabled right
			// after.
			xargi.setEnabled(false);
		i++;}

		///block 2: fx.value calculation
		calculator.recalculate(fx);
		for(ICodeBlock xargi:xarg) xargi.setEnabled(true);

		// Unboxing throws if fx has no Double value.
		double y = (Double) fx.getValue();
		return y;

	
	}
	
	@Override
	public boolean belongToSet(List<Double> x){
		Object y = value(x);
		// A positive number counts as a member; any other non-null result also counts.
		if(y instanceof Number ) return ((Number) y).doubleValue()>0?true:false;
		return y!=null?true:false;
	}
}
