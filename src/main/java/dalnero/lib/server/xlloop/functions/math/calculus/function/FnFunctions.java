package dalnero.lib.server.xlloop.functions.math.calculus.function;

import java.util.List;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.math.calculus.function.factory.IFactoryFunctionRn;
import dalnero.lib.math.calculus.function.factory.FactoryFunctionRn;

/**
 * FnFunctions provide methods to create common functions Rn->R:
 * 	- quadratic function f(x)=xQx+ax+c
 * 	- linear function f(x)=Ax+b
 */
public class FnFunctions 
	extends jkr.parser.lib.server.functions.fx.FnFunctions {

// -----------------------------------------------------------------------------------------------
// DATA	
// -----------------------------------------------------------------------------------------------
	
	private static IFactoryFunctionRn factoryFRn = new FactoryFunctionRn();
		
// -----------------------------------------------------------------------------------------------
// QUADRATIC AND LINEAR FUNCTIONS
// -----------------------------------------------------------------------------------------------

	/**
	 * build a quadratic function from lists
	 * 
	 * @param Q
	 * @param a
	 * @param c
	 * @return
	 * @throws ServerException
	 */
	@XLFunction(	
		category = "AC.math.Fn",	
		help = "function Rn->R: f(x)=xQx+ax+c",
		argHelp = { "Q - two-dimesional list that models nxn matrix", 
					"a - List that models nx1 vector",
					"Number c"} )
	public static IFunctionX<List<Double>, Double> quad( 
			List<List<Double>> Q, List<Double> a, Number c
		)
		throws ServerException {
		// c arrives as a Number from the caller and is widened to double; a null c throws
		// NullPointerException here.
		return factoryFRn.getQuadraticFunction( Q, a, c.doubleValue() );
	}


	/**
	 * build a linear function from lists
	 * 
	 * @param A
	 * @param b
	 * @return
	 * @throws ServerException
	 */
	@SuppressWarnings("unchecked")
	@XLFunction(	
		category = "AC.math.Fn",	
		help = "function Rn->R: f(x)=Ax+b",
		argHelp = { "A - two-dimesional list that models nxn matrix", 
					"b - List that models nx1 vector"} )
	public static <V> IFunctionX<List<Double>, V> linear_n( 
			List<List<Double>> A, List<Double> b
		)
		throws ServerException {
		// The cast to V is unchecked, so the caller picks V with no runtime check; a wrong choice
		// fails only later, where the value is used as V.
		return (IFunctionX<List<Double>, V>) factoryFRn.getLinearFunction( A, b );
	}

}
