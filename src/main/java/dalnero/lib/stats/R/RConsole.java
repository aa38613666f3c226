/*
 * Evaluates R lines one by one on a JRI engine started without saved settings or banner, and keys
 * each result by the assigned name or else by the trimmed line.
 */
package dalnero.lib.stats.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.rosuda.JRI.REXP;
import org.rosuda.JRI.Rengine;

import dalnero.iLib.stats.R.IRConsole;

/**
 * Console on the JRI engine; JRI allows one engine per process.
 */
public class RConsole implements IRConsole {

	/**
	 * A leading name, then <-, <<- or a single =: "x <- 1" gives x, while "a == b" does not match
	 * and is keyed by itself.
	 */
	private static final Pattern ASSIGN = Pattern.compile("\\s*([\\w.]+)\\s*(<<?-|=(?!=))");

	private Rengine engine;

	public RConsole() {
		engine = new Rengine(new String[] {"--vanilla", "--quiet"}, false, null);
	}

	@Override
	public void waitForEngine() {
		engine.waitForR();
	}

	@Override
	public Map<String, REXP> evalCode(List<String> code) {
		Map<String, REXP> out = new LinkedHashMap<String, REXP>();
		for (String line : code) {
			Matcher m = ASSIGN.matcher(line);
			out.put(m.lookingAt() ? m.group(1) : line.trim(), engine.eval(line));
		}
		return out;
	}
}
