package jkr.datalink.iLib.data.symbolic.math.function.Rn;

/**
 * Function of R^n given by its formula text.
 */
public interface ISymbolicFunctionRn {

	/** Parses the formula text of a function of dim variables. */
	public void setStrFunctionRn(String strFunction, int dim);

	public String convertToString();
}
