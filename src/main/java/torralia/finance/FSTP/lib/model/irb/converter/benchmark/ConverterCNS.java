package torralia.finance.FSTP.lib.model.irb.converter.benchmark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import torralia.finance.FSTP.lib.model.irb.calculator.benchmark.CalculatorCNS;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.irb.data.Sample;

import jkr.core.utils.data.CollectionUtils;

/**
 * The CNS table at a valuation date.
 */
public class ConverterCNS {

	/**
	 * A header row, a row per note [id, yield, initial swap, rating, tenor and final swap
	 * adjustments, fully adjusted yield], each at the note's last date not after the valuation
	 * date, then a row of the columns' averages over the notes that have a value.
	 */
	public List<List<Object>> outputCNS(CalculatorCNS calc, Date date) {
		List<List<Object>> data = new ArrayList<>();
		data.add(Arrays.asList("note", "yield", "initial-swap-adjustment", "rating-adjustment", "tenor-adjustment",
			"final-swap-adjustment", "yield-fully-adjusted"));
		Sample[] samples = {calc.getSample(), calc.getInitialSwapAdjustment(), calc.getRatingAdjustment(),
			calc.getTenorAdjustment(), calc.getFinalSwapAdjustment(), calc.getSampleFullyAdjusted()};
		double[] sum = new double[samples.length];
		int[] n = new int[samples.length];
		for (String id: calc.getSample().getNotes().keySet()) {
			List<Object> row = new ArrayList<>(Arrays.asList(id));
			for (int i = 0; i < samples.length; i++) {
				Note note = samples[i].getNotes().get(id);
				Date _date = CollectionUtils.matchComparableList(Arrays.asList(date), note.getDates(), false).get(date);
				Double value = _date == null ? null : note.getValues().get(_date);
				row.add(value);
				if (value != null && !value.isNaN()) {
					sum[i] += value;
					n[i]++;
				}
			}
			data.add(row);
		}
		List<Object> row = new ArrayList<>(Arrays.asList("average"));
		for (int i = 0; i < samples.length; i++)
			row.add(n[i] == 0 ? null : sum[i] / n[i]);
		data.add(row);
		return data;
	}
}
