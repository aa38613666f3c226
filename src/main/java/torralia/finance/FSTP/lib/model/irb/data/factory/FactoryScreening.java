package torralia.finance.FSTP.lib.model.irb.data.factory;

import torralia.finance.FSTP.iLib.fsa.converter.IConverterBasic;
import torralia.finance.FSTP.lib.fsa.converter.ConverterBasic;
import torralia.finance.FSTP.lib.model.irb.data.Sample;
import torralia.finance.FSTP.lib.model.irb.data.screening.Screening;

public class FactoryScreening {

	private IConverterBasic converterBasic = new ConverterBasic();

	/** A screening of the sample's fields ids; a screen or refinement is enabled by an indicator of 1. */
	public Screening setScreening(Sample sample, String[] ids, Object[] screens, Object[] refinements) {
		Screening screening = new Screening(sample.getNames());
		for (int i = 0; i < ids.length; i++) {
			screening.getScreens(false).put(ids[i].trim(), converterBasic.toInt(screens[i], 0) == 1);
			screening.getScreens(true).put(ids[i].trim(), converterBasic.toInt(refinements[i], 0) == 1);
		}
		return screening;
	}

	/**
	 * A key that is a screening field id takes its row of values as the range [min, max]; any other
	 * key is a field value, included unless the first value of its row is 0.
	 */
	public void setScreeningParameters(Screening screening, String[] keys, Object[][] values) {
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i].trim();
			if (screening.getScreens(false).containsKey(key))
				screening.getRanges().put(key, values[i]);
			else
				screening.getIncludes().put(key, converterBasic.toInt(values[i][0], 1) != 0);
		}
	}
}
