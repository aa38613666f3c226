package torralia.finance.FSTP.iLib.model.dca.factory;

import java.util.Map;

import torralia.finance.FSTP.iLib.model.dca.calculator.IScreeningDCA;

public interface IFactoryScreeningDCA {

	/**
	 * Builds a screening object from the spreadsheet ranges: ids with their [min, max] bounds
	 * (a blank bound is no bound) and 0/1 enabled flags, for the average and the period-specific
	 * (YoY) criteria, and the manual screening (entity id -> 1 if rejected by hand).
	 */
	public IScreeningDCA setScreeningDCA(Object[] idsAvg, Object[][] valuesAvg, Object[] isEnabledAvg,
			Object[] idsYoY, Object[][] valuesYoY, Object[] isEnabledYoY, Map<String, Number> screeningManual);
}
