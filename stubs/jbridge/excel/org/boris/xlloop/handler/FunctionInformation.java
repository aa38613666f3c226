// Replacement for the spreadsheet bridge library, which no registry serves: what the server
// publishes of one registered function.
package jbridge.excel.org.boris.xlloop.handler;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.List;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

public class FunctionInformation {

	private final String functionName;
	private final Method method;
	private final XLFunction annotation;

	public FunctionInformation(String functionName, Method method) {
		this.functionName = functionName;
		this.method = method;
		this.annotation = method.getAnnotation(XLFunction.class);
	}

	public String getPkg() {
		return method.getDeclaringClass().getPackageName();
	}

	public String getCategory() {
		return annotation == null ? "" : annotation.category();
	}

	public String getFunctionName() {
		return functionName;
	}

	public String getFunctionHelp() {
		return annotation == null ? "" : annotation.help();
	}

	public List<String> getArguments() {
		List<String> arguments = new ArrayList<>();
		for (Parameter parameter: method.getParameters()) {
			arguments.add(parameter.getName());
		}
		return arguments;
	}

	/**
	 * Each help text follows its argument's name: a text that starts with the name gives the rest,
	 * e.g. " - list of keys" for "keys - list of keys".
	 */
	public List<String> getArgumentHelp() {
		List<String> helps = new ArrayList<>();
		List<String> arguments = getArguments();
		String[] argHelp = annotation == null ? new String[0] : annotation.argHelp();
		for (int i = 0; i < argHelp.length; i++) {
			String name = i < arguments.size() ? arguments.get(i) : "";
			helps.add(argHelp[i].startsWith(name) ? argHelp[i].substring(name.length()) : " " + argHelp[i]);
		}
		return helps;
	}

	public String getPath() {
		return method.getDeclaringClass().getName();
	}
}
