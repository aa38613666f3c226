/*
 * Registers the SQL functions in the inherited function map under the keys SQLCONFIG, SQLIMPORT
 * and SQLQUERY, so that a formula can look each one up by that name.
 */
package jkr.parser.lib.jmc.formula.function.library;

import jkr.parser.lib.jmc.formula.function.io.sql.FunctionSqlConfig;
import jkr.parser.lib.jmc.formula.function.io.sql.FunctionSqlImport;
import jkr.parser.lib.jmc.formula.function.io.sql.FunctionSqlQuery;

public class LibraryFunctionIO extends LibraryFunction {
	
	public LibraryFunctionIO() {
		registerFunctions();
	}
	
	@Override
	protected void registerFunctions() {
		//[1] SQL-related functionals
		functionLibrary.put("SQLCONFIG", new FunctionSqlConfig());
		functionLibrary.put("SQLIMPORT", new FunctionSqlImport());
		functionLibrary.put("SQLQUERY" , new FunctionSqlQuery());
	}
	
}
