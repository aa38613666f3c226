/*
 * Constant string keys for the one-dimensional function kinds: id, const, sin, cos, log, exp,
 * sqrt, linear and pow, each spelled as its lower-case name.
 */
package jkr.datalink.iLib.data.math.function.factory;

/**
 * Keys of the basic one-dimensional function types.
 *
 */
public interface IFactoryFunctionF1 {

	public static final String KEY_ID = "id";

	public static final String KEY_CONST = "const";
	public static final String KEY_SIN = "sin";
	public static final String KEY_COS = "cos";
	public static final String KEY_LOG = "log";
	public static final String KEY_EXP = "exp";
	public static final String KEY_SQRT = "sqrt";
	public static final String KEY_LINEAR = "linear";
	public static final String KEY_POW = "pow";
	
}
