package torralia.finance.FSTP.lib.model.irb.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A sample of notes by id, with its fields' names, formats, types and output flags by field id.
 */
public class Sample {
	protected Map<String, Note> notes = new LinkedHashMap<>();
	protected Map<String, String> names;
	protected Map<String, String> formats;
	protected Map<String, Integer> types;
	protected Map<String, Integer> output;

	public Map<String, Note> getNotes() {
		return notes;
	}

	/** The dates of all notes, ascending. */
	public List<Date> getDates() {
		TreeSet<Date> dates = new TreeSet<>();
		for (Note note: notes.values())
			dates.addAll(note.getDates());
		return new ArrayList<>(dates);
	}

	public Map<String, String> getNames() {
		return names;
	}

	public Map<String, Integer> getOutput() {
		return output;
	}

	public void setNames(Map<String, String> names) {
		this.names = names;
	}

	public void setFormats(Map<String, String> formats) {
		this.formats = formats;
	}

	public void setTypes(Map<String, Integer> types) {
		this.types = types;
	}

	public void setOutput(Map<String, Integer> output) {
		this.output = output;
	}

	/** A sample with the same fields and no notes. */
	public Sample copy() {
		Sample sample = new Sample();
		sample.names = names;
		sample.formats = formats;
		sample.types = types;
		sample.output = output;
		return sample;
	}
}
