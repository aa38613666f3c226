package jkr.parser.iLib.math;

import java.util.List;

/**
 * A list of argument values passed as one argument.
 */
public interface IArgList {

	public List<Object> getArgValueList();
}
