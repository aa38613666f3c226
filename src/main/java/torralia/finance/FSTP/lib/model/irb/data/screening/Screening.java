package torralia.finance.FSTP.lib.model.irb.data.screening;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.converter.IConverterBasic;
import torralia.finance.FSTP.lib.fsa.converter.ConverterBasic;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.irb.data.Sample;

/**
 * Screens (and, as a second stage, refinements) of a sample's notes by their fields. Each enabled
 * field is a screen, applied in field order; a note is eliminated by the first screen it fails.
 * A numeric or date field passes between its range [min, max] (a missing bound is open; NaN fails a
 * set bound); any other field passes unless its value is excluded.
 */
public class Screening {
	protected Map<String, String> names;
	protected Map<String, Boolean> screens = new LinkedHashMap<>();
	protected Map<String, Boolean> refinements = new LinkedHashMap<>();
	protected Map<String, Object[]> ranges = new LinkedHashMap<>();
	protected Map<String, Boolean> includes = new LinkedHashMap<>();
	/** By stage (true: refinement): the last sample screened and, by note id, the field that eliminated it (null: kept). */
	protected Map<Boolean, Sample> inputs = new LinkedHashMap<>();
	protected Map<Boolean, Map<String, String>> eliminations = new LinkedHashMap<>();

	private IConverterBasic converterBasic = new ConverterBasic();

	public Screening(Map<String, String> names) {
		this.names = names;
	}

	/** A sample of the notes that pass every enabled screen (refinement) of the stage. */
	public Sample screen(Sample sample, boolean isRefinement) {
		Sample _sample = sample.copy();
		Map<String, String> out = new LinkedHashMap<>();
		for (Note note: sample.getNotes().values()) {
			String failed = null;
			for (String id: getScreens(isRefinement).keySet()) {
				if (getScreens(isRefinement).get(id) && !pass(id, note.getField(id))) {
					failed = id;
					break;
				}
			}
			out.put(note.getId(), failed);
			if (failed == null)
				_sample.getNotes().put(note.getId(), note);
		}
		inputs.put(isRefinement, sample);
		eliminations.put(isRefinement, out);
		return _sample;
	}

	private boolean pass(String id, Object value) {
		Object[] range = ranges.get(id);
		Object min = range == null || range.length < 1 ? null : range[0];
		Object max = range == null || range.length < 2 ? null : range[1];
		if (value instanceof Double) {
			Double vmin = converterBasic.toDouble(min, null), vmax = converterBasic.toDouble(max, null);
			return (vmin == null || (Double) value >= vmin) && (vmax == null || (Double) value <= vmax);
		}
		if (value instanceof Date) {
			Date dmin = converterBasic.toDate(min, null), dmax = converterBasic.toDate(max, null);
			return (dmin == null || !((Date) value).before(dmin)) && (dmax == null || !((Date) value).after(dmax));
		}
		return !Boolean.FALSE.equals(includes.get(String.valueOf(value)));
	}

	public Map<String, String> getNames() {
		return names;
	}

	/** Enabled flags by field id, of the screens or of the refinements. */
	public Map<String, Boolean> getScreens(boolean isRefinement) {
		return isRefinement ? refinements : screens;
	}

	/** [min, max] by field id. */
	public Map<String, Object[]> getRanges() {
		return ranges;
	}

	/** Include flags by field value. */
	public Map<String, Boolean> getIncludes() {
		return includes;
	}

	public Sample getInput(boolean isRefinement) {
		return inputs.get(isRefinement);
	}

	public Map<String, String> getEliminations(boolean isRefinement) {
		return eliminations.get(isRefinement);
	}
}
