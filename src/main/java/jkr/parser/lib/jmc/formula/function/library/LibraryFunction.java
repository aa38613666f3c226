package jkr.parser.lib.jmc.formula.function.library;

import java.util.LinkedHashMap;
import java.util.Map;

import jkr.parser.lib.jmc.formula.function.Function;

/**
 * Formula functions by the names formulas call them.
 */
public abstract class LibraryFunction {

	protected Map<String, Function> functionLibrary = new LinkedHashMap<String, Function>();

	protected abstract void registerFunctions();
}
