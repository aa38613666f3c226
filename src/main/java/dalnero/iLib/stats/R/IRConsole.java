package dalnero.iLib.stats.R;

import java.util.List;
import java.util.Map;

import org.rosuda.JRI.REXP;

/**
 * Console of an embedded R engine
 */
public interface IRConsole {

	/** Wait until the R engine is up */
	void waitForEngine();

	/**
	 * Evaluate code line by line
	 * @param code lines of R code
	 * @return result of each line (null where R fails), keyed by the name the line assigns 
	 * (name &lt;- ... or name = ...), else by the line itself
	 */
	Map<String,REXP> evalCode(List<String> code);
}
