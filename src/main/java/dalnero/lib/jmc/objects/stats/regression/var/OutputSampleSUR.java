/*
 * Flattens the per-equation output of an ISUR model into one sample. Each linear regression from
 * getRegressions is rendered by OutputSampleLReg, and its value map is copied into a new Sample
 * whose key id is "var-y-id". The two public methods differ only in which OutputSampleLReg sample
 * they merge: the standard output or the regression output.
 */
package dalnero.lib.jmc.objects.stats.regression.var;

import java.util.Map;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.iLib.stats.regression.var.ISUR;
import dalnero.iLib.stats.sample.ISample;
import dalnero.lib.jmc.objects.stats.regression.linear.OutputSampleLReg;
import dalnero.lib.stats.sample.Sample;

public class OutputSampleSUR {

	public static final String KEY_VAR_Y_ID = "var-y-id";

	protected ISUR SUR;

	public OutputSampleSUR(ISUR SUR) {
		this.SUR = SUR;
	}

	public ISample<String, Object> getStdOutputSample() {

		Map<String, IRegressionLinear> regressions = SUR.getRegressions();

		ISample<String, Object> sample = new Sample<>();
		sample.setKeyId(KEY_VAR_Y_ID);

		// Regressions are visited in the map's iteration order. Every key of every regression is
		// passed to add, so a key that several regressions share is added once per regression.
		for (IRegressionLinear regression : regressions.values()) {
			OutputSampleLReg outputSampleLReg = new OutputSampleLReg(
					regression);
			ISample<String, Object> _sample = outputSampleLReg
					.getStdOutputSample();
			Map<String, Object> _obsmap = _sample.getValueMap();

			for (String key : _obsmap.keySet()) {
				Object value = _obsmap.get(key);
				sample.add(key, value);
			}
		}

		return sample;
	}

	public ISample<String, Object> getRegOutputSample() {

		Map<String, IRegressionLinear> regressions = SUR.getRegressions();

		ISample<String, Object> sample = new Sample<>();
		sample.setKeyId(KEY_VAR_Y_ID);

		for (IRegressionLinear regression : regressions.values()) {
			OutputSampleLReg outputSampleLReg = new OutputSampleLReg(
					regression);
			ISample<String, Object> _sample = outputSampleLReg
					.getRegOutputSample();
			Map<String, Object> _obsmap = _sample.getValueMap();

			for (String key : _obsmap.keySet()) {
				Object value = _obsmap.get(key);
				sample.add(key, value);
			}

		}

		return sample;
	}

}
