/*
 * Exposes server functions for building discrete subsets of Rn from a parameter map and reading
 * them back. Rn turns map entries into bound lists, grid counts, an optional basis and constraint
 * objects. It hands them to a shared factory that fills a fresh set rooted at a new node, and
 * wraps the result in a SetWrapper. get then pulls the set's states out of such a wrapper.
 */
package dalnero.lib.server.xlloop.functions.math.calculus.set;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.datalink.iLib.data.math.function.IConstraintX;
import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.iLib.data.math.sets.Rn.ISetDiscreteRn;
import jkr.datalink.iLib.data.math.sets.factory.Rn.IFactorySetDiscreteRn;
import jkr.datalink.iLib.data.math.sets.node.Rn.IRnNode;
import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.functions.fx.SetWrapper;
import jkr.parser.lib.server.utils.ServerConverter;

import dalnero.lib.math.calculus.function.ConstraintXFunction;
import dalnero.lib.math.calculus.set.Rn.SetDiscreteRn;
import dalnero.lib.math.calculus.set.factory.Rn.FactorySetDiscreteRn;
import dalnero.lib.math.calculus.set.node.Rn.RnNode;
import dalnero.lib.server.xlloop.functions.JMathFunctions;

public class SetFunctions 
	extends JMathFunctions {

// -----------------------------------------------------------------------------------------------	
// DATA
// -----------------------------------------------------------------------------------------------	
	
	// Rn set parameters
	public static String KEY_XMIN = "x-min";
	/**
	 * The key strings are what callers must use in the map, so upper bounds go under b-max and
	 * counts under b-count even though the constants read XMAX and XCOUNT.
	 */
	public static String KEY_XMAX = "b-max";
	public static String KEY_XCOUNT = "b-count";
	public static String KEY_BASIS_RN = "basis-Rn";
	public static String KEY_CONSTRAINTS = "constraints";

	public static String KEY_LISTRN = "list-Rn";

	/**
	 * One factory instance is shared by all calls to Rn.
	 */
	private static IFactorySetDiscreteRn<IRnNode> factorySet = new FactorySetDiscreteRn<IRnNode>();

// -----------------------------------------------------------------------------------------------	
// CLASS METHODS
// -----------------------------------------------------------------------------------------------	
	
	@XLFunction(
		category = "AC.math.set",
		help = "build a set object which models a subset of Rn set", 
		argHelp = { "params - parameters of the set with keys (x-min, b-max, b-count, basis-Rn, constraints)" })
	public static SetWrapper Rn(Map<String, Object> params)
		throws ServerException {

		IRnNode root = new RnNode();
		ISetDiscreteRn<IRnNode> set = new SetDiscreteRn<IRnNode>( root );
		
		// toList lets a one-dimensional caller pass a single number in place of a list; for
		// example x-min=0 becomes the list [0].
		List<Double> xmin = ServerConverter.toDouble( toList(params.get(KEY_XMIN)) );
		List<Double> bmax = ServerConverter.toDouble( toList(params.get(KEY_XMAX)) );
		List<Integer> bcount = ServerConverter.toInteger( toList(params.get(KEY_XCOUNT)) );
		
		List<Object> functions = (List<Object>) params.get(KEY_CONSTRAINTS);
		List<List<Double>> basisRn = (List<List<Double>>) params.get(KEY_BASIS_RN);
		
		// build constraints and basis set
		List<IConstraintX<List<Double>>> constraints = new ArrayList<IConstraintX<List<Double>>>();
		// Constraints are optional; with no constraints entry the factory receives an empty list.
		if (functions != null) {
			for (Object function: functions) {
				// Entries already implementing IConstraintX are used as they are; any other entry
				// is cast to a function and wrapped in ConstraintXFunction, so an entry of neither
				// kind fails with a ClassCastException.
				constraints.add( function instanceof IConstraintX?
						(IConstraintX<List<Double>>)function : new ConstraintXFunction( (IFunctionX<List<Double>, Double>)function)); 
			}
		}
		
		try {
			// The dimension passed to the factory is the length of the b-max list, so b-max
			// decides n.
			factorySet.build(set, bmax.size(), xmin, bmax, bcount, basisRn, constraints);
			return new SetWrapper( set );
		}
		catch (Exception e) {
			// Any failure from the factory, checked or not, leaves this method as an unchecked
			// RuntimeException carrying the cause.
			throw new RuntimeException(e);
		}
	}

// -----------------------------------------------------------------------------------------------	
// CLASS METHODS
// -----------------------------------------------------------------------------------------------	
	
	@XLFunction(
		category = "AC.math.set",
		help = "get set object fields", 
		argHelp = { "set - the set object", 
					"key - the key to retrieve set field; keys={list-Rn}" })
	public static Object get(SetWrapper set, String key)
		throws ServerException {
		
		// The key match is case-sensitive, and any key other than list-Rn yields null.
		if (key.equals(KEY_LISTRN)) {
			return set.getSet().getStates();
		}
		return null;
	}
	
// -----------------------------------------------------------------------------------------------	
// AUXILIARY METHODS
// -----------------------------------------------------------------------------------------------	
	
	@SuppressWarnings("unchecked")
	private static List<Number> toList(Object x) {
		return x instanceof Number?
				Arrays.asList( (Number)x ) : (List<Number>)x;
	}
	
}
