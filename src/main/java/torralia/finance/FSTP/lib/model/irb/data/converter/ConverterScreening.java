package torralia.finance.FSTP.lib.model.irb.data.converter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.lib.model.irb.data.screening.Screening;

/**
 * Tables of a screening for the sheet, dates as spreadsheet serial numbers.
 */
public class ConverterScreening {

	/** A header row, then a row [id, name, enabled 1/0, min, max] per field of the screens (refinements). */
	public List<List<Object>> screensToArray(Screening screening, boolean isRefinement) {
		List<List<Object>> data = new ArrayList<>();
		data.add(Arrays.asList("id", "name", isRefinement ? "refinement" : "screen", "min", "max"));
		for (Map.Entry<String, Boolean> screen: screening.getScreens(isRefinement).entrySet()) {
			Object[] range = screening.getRanges().get(screen.getKey());
			data.add(Arrays.asList(screen.getKey(), screening.getNames().get(screen.getKey()), screen.getValue() ? 1 : 0,
				range == null || range.length < 1 ? null : ConverterSample.cell(range[0]), range == null || range.length < 2 ? null : ConverterSample.cell(range[1])));
		}
		return data;
	}

	/** Rows [screen, eliminated, remaining] of the last run of the stage: the sample, then each enabled screen in order. */
	public List<List<Object>> screeningOutput(Screening screening, boolean isRefinement) {
		Map<String, String> eliminations = screening.getEliminations(isRefinement);
		List<List<Object>> data = new ArrayList<>();
		data.add(Arrays.asList("screen", "eliminated", "remaining"));
		if (eliminations == null)
			return data;
		int n = eliminations.size();
		data.add(Arrays.asList("sample", 0, n));
		for (Map.Entry<String, Boolean> screen: screening.getScreens(isRefinement).entrySet()) {
			if (screen.getValue()) {
				int k = Collections.frequency(eliminations.values(), screen.getKey());
				n -= k;
				data.add(Arrays.asList(screening.getNames().get(screen.getKey()), k, n));
			}
		}
		return data;
	}

	/** Rows [stage, note, screen, value] of the notes the last screening and refinement eliminated. */
	public List<List<Object>> eliminationOutput(Screening screening) {
		List<List<Object>> data = new ArrayList<>();
		data.add(Arrays.asList("stage", "note", "screen", "value"));
		for (boolean isRefinement: new boolean[] {false, true}) {
			Map<String, String> eliminations = screening.getEliminations(isRefinement);
			if (eliminations == null)
				continue;
			for (Map.Entry<String, String> note: eliminations.entrySet()) {
				if (note.getValue() != null)
					data.add(Arrays.asList(isRefinement ? "refinement" : "screening", note.getKey(),
						screening.getNames().get(note.getValue()),
						ConverterSample.cell(screening.getInput(isRefinement).getNotes().get(note.getKey()).getField(note.getValue()))));
			}
		}
		return data;
	}
}
