/*
 * Fills a fresh screening from spreadsheet-style arrays. The average and year-on-year criteria go
 * through the same setRanges loop, which writes into the maps the screening's getters return. The
 * manual entity flags are then copied over with trimmed keys.
 */
package torralia.finance.FSTP.lib.model.dca.factory;

import java.util.Map;

import torralia.finance.FSTP.iLib.model.dca.calculator.IScreeningDCA;
import torralia.finance.FSTP.iLib.model.dca.factory.IFactoryScreeningDCA;
import torralia.finance.FSTP.lib.model.dca.calculator.ScreeningDCA;

import jkr.parser.lib.server.utils.ServerConverter;

/**
 * Fills the criteria maps of a new ScreeningDCA. Blank ids are skipped; a blank or non-numeric
 * bound becomes NaN (no bound), and a flag is enabled when its number is above zero.
 */
public class FactoryScreeningDCA implements IFactoryScreeningDCA {

	@Override
	public IScreeningDCA setScreeningDCA(Object[] idsAvg, Object[][] valuesAvg, Object[] isEnabledAvg,
			Object[] idsYoY, Object[][] valuesYoY, Object[] isEnabledYoY, Map<String, Number> screeningManual) {
		IScreeningDCA screening = new ScreeningDCA();
		setRanges(idsAvg, valuesAvg, isEnabledAvg,
				screening.getScreenRangeMinAvg(), screening.getScreenRangeMaxAvg(), screening.isEnabledAvg());
		setRanges(idsYoY, valuesYoY, isEnabledYoY,
				screening.getScreenRangeMinYoY(), screening.getScreenRangeMaxYoY(), screening.isEnabledYoY());
		// A null manual map adds no flags. A null value gives false, and intValue truncates, so
		// 0.9 is disabled here, while a range flag of 0.9 is enabled.
		if (screeningManual != null)
			for (String entityid : screeningManual.keySet()) {
				Number v = screeningManual.get(entityid);
				screening.getScreeningManual().put(entityid.trim(), v != null && v.intValue() > 0);
			}
		return screening;
	}

	private void setRanges(Object[] ids, Object[][] values, Object[] isEnabled,
			Map<String, Double> min, Map<String, Double> max, Map<String, Boolean> enabled) {
		// The ids array sets the row count, so values and isEnabled need at least that many rows
		// and each values row needs two columns. A repeated id keeps its last row.
		for (int i = 0; i < ids.length; i++) {
			String id = ServerConverter.toString(ids[i], "");
			if (id.equals(""))
				continue;
			min.put(id, ServerConverter.toDouble(values[i][0], Double.NaN));
			max.put(id, ServerConverter.toDouble(values[i][1], Double.NaN));
			// A flag that does not convert falls back to 0.0, so it stays disabled.
			enabled.put(id, ServerConverter.toDouble(isEnabled[i], 0.0) > 0);
		}
	}
}
