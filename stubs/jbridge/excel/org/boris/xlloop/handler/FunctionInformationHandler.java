// Replacement for the spreadsheet bridge library, which no registry serves: the list of
// functions the server publishes.
package jbridge.excel.org.boris.xlloop.handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FunctionInformationHandler {

	private final List<FunctionInformation> functions = new ArrayList<>();

	public void add(FunctionInformation[] infos) {
		functions.addAll(Arrays.asList(infos));
	}
}
