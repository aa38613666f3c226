package jkr.parser.lib.jmc.formula.operator.pair.library;

import java.util.LinkedHashMap;
import java.util.Map;

import jkr.parser.iLib.math.formula.operator.pair.IOperatorPairClass;

/**
 * Operators by their symbols; registered when the library is made.
 */
public abstract class LibraryOperatorPair {

	protected Map<String, IOperatorPairClass> library = new LinkedHashMap<String, IOperatorPairClass>();

	public LibraryOperatorPair() {
		registerOperators();
	}

	protected abstract void registerOperators();
}
