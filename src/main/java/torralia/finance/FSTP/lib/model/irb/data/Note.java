package torralia.finance.FSTP.lib.model.irb.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.lib.model.irb.ConstantsIRB;

/**
 * A note of a sample: its fields (by field id) and its yields, ratings and tenors by date.
 */
public class Note {
	protected String id;
	protected Map<String, Object> fields = new LinkedHashMap<>();
	protected Double tenorDefault;
	protected String ratingDefault;
	protected List<Date> dates = new ArrayList<>();
	protected Map<Date, Double> values = new LinkedHashMap<>();
	protected Map<Date, String> ratings = new LinkedHashMap<>();
	protected Map<Date, Double> tenors = new LinkedHashMap<>();

	public void setId(String id) {
		this.id = id;
	}

	public void addField(String key, Object value) {
		fields.put(key, value);
	}

	public void setTenorDefault(Double tenorDefault) {
		this.tenorDefault = tenorDefault;
	}

	public void setRatingDefault(String ratingDefault) {
		this.ratingDefault = ratingDefault;
	}

	public void setDates(List<Date> dates) {
		this.dates = dates;
	}

	public void setValues(Map<Date, Double> values) {
		this.values = values;
	}

	public void setRatings(Map<Date, String> ratings) {
		this.ratings = ratings;
	}

	public void setTenors(Map<Date, Double> tenors) {
		this.tenors = tenors;
	}

	public String getId() {
		return id;
	}

	public Object getField(String key) {
		return fields.get(key);
	}

	public Double getTenorDefault() {
		return tenorDefault;
	}

	/** The rating at the date, else the default rating. */
	public String getRating(Date date) {
		String rating = ratings.get(date);
		return rating == null || rating.isEmpty() ? ratingDefault : rating;
	}

	public List<Date> getDates() {
		return dates;
	}

	public Map<Date, Double> getValues() {
		return values;
	}

	public Map<Date, Double> getTenors() {
		return tenors;
	}

	/** The maturity field, if the note has one as a date. */
	public Date getMaturity() {
		Object maturity = fields.get(ConstantsIRB.KEY_MATURITY);
		return maturity instanceof Date ? (Date) maturity : null;
	}

	/** A note with this note's fields, ratings and tenors and the given values (dates in their order). */
	public Note copy(Map<Date, Double> values) {
		Note note = new Note();
		note.id = id;
		note.fields = fields;
		note.tenorDefault = tenorDefault;
		note.ratingDefault = ratingDefault;
		note.ratings = ratings;
		note.tenors = tenors;
		note.dates = new ArrayList<>(values.keySet());
		note.values = values;
		return note;
	}
}
