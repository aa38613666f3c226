// Replacement for the spreadsheet bridge library, which no registry serves: holds the handler
// whose functions the server publishes.
package jbridge.excel.org.boris.xlloop.monitor;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;

public class Monitor {

	private ReflectFunctionHandler reflectFunctionHandler;

	public void setReflectFunctionHandler(ReflectFunctionHandler reflectFunctionHandler) {
		this.reflectFunctionHandler = reflectFunctionHandler;
	}
}
