package torralia.finance.FSTP.lib.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.lib.discount.CurveDiscounts;
import torralia.finance.FSTP.lib.discount.CurveProbabilities;
import torralia.finance.FSTP.lib.model.fx.CurveFX;
import torralia.finance.FSTP.lib.model.irb.data.CurveYields;
import torralia.finance.FSTP.lib.model.swap.data.CurveSwap;
import torralia.finance.FSTP.lib.model.swap.data.CurveSwapBasis;

import jkr.core.utils.data.CollectionUtils;

/**
 * A term structure
 *
 */
public class Curve {
	protected String id;
	protected List<Date> dates;
	protected List<Double> tenors;
	//ELEMENTARY ATTRIBUTES
	protected String currency;
	protected String dayCount;
	protected Double frequency;
	//TYPES
	public static final String TYPE_YIELDS = "curve-yield";
	public static final String TYPE_FX = "curve-fx";
	public static final String TYPE_SWAP = "curve-swap";
	public static final String TYPE_SWAP_BASIS = "curve-swap-basis";
	public static final String TYPE_DISCOUNTS = "curve-discounts";
	public static final String TYPE_PROBABILITIES = "curve-probabilities";
	//CURVE
	private Map<Date, Map<Double, Double>> values;
	
	//CONSTRUCTORS
	public Curve() {
		// Collections start empty, never null, so getCurve on a fresh curve returns an empty
		// series.
		dates = new ArrayList<>();
		tenors = new ArrayList<>();
		values = new LinkedHashMap<>();
	}
	
	/**
	 * @param id
	 */
	public Curve(String id) {
		this();
		this.id = id;
	}


	//SETTERS
		
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param dates the dates to set
	 */
	public void setDates(List<Date> dates) {
		// Stores the caller's list itself, so later changes to it show in this curve. Passing null
		// makes getCurve throw.
		this.dates = dates;
	}

	/**
	 * @param tenors the tenors to set
	 */
	public void setTenors(List<Double> tenors) {
		this.tenors = tenors;
	}
	
	/**
	 * @param values the values to set
	 */
	public void setValues(Map<Date, Map<Double, Double>> values) {
		this.values = values;
	}
	
	
	//BASIC CURVE PARAMETERS	
	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * @param dayCount the dayCount to set
	 */
	public void setDayCount(String dayCount) {
		this.dayCount = dayCount;
	}

	/**
	 * @param frequency the frequency to set
	 */
	public void setFrequency(Double frequency) {
		this.frequency = frequency;
	}

	
//NEW TYPE
	
	/**Construct a new curve object based on the type name
	 * @param type (e.g. TYPE_YIELDS)
	 * @return
	 */
	public static Curve newInstance(String type) {
		
		//FIND TYPE & CREATE NEW
		if (type.equals(TYPE_YIELDS))
			return new CurveYields();
		else if (type.equals(TYPE_FX))
			return new CurveFX();
		else if (type.equals(TYPE_SWAP))
			return new CurveSwap();
		else if (type.equals(TYPE_SWAP_BASIS))
			return new CurveSwapBasis();
		else if (type.equals(TYPE_DISCOUNTS))
			return new CurveDiscounts();
		else if (type.equals(TYPE_PROBABILITIES))
			return new CurveProbabilities();
		else
			return new Curve();
	}
	
	
	//GETTERS
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the dates
	 */
	public List<Date> getDates() {
		return dates;
	}

	/**
	 * @return the tenors
	 */
	public List<Double> getTenors() {
		return tenors;
	}

	public Map<Date, Map<Double, Double>> getValues() {
		return values;
	}

	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * @return the dayCount
	 */
	public String getDayCount() {
		return dayCount;
	}

	/**
	 * @return the frequency
	 */
	public Double getFrequency() {
		return frequency;
	}

	//MAIN
	/**
	 * Time series of the curve value at the given tenor
	 * @param tenor
	 * @return
	 */
	public Series getCurve(Double tenor) {
		
		//INIT
		Map<Date, Double> _values = new LinkedHashMap<>();

		//LOOP OVER DATES
		for (Date date : dates) {
			// Dates with no entry in values are skipped, so the series can be shorter than dates.
			Map<Double, Double> yields = values.get(date);
			if (yields != null) {
				// This is an exact key match on Double; any other tenor, even a very close one, is
				// interpolated.
				Double yield = yields.get(tenor);
				//IF NOT EXISTS, INTERPOLATE FROM WEIGHTED NEIGHBOURING TENORS
				if (yield == null) {
					Map<Integer, Double> match = CollectionUtils.searchNumericNeighborWeight(tenor, tenors);
					// Takes a weighted sum of neighbours, e.g. weights 0.25 and 0.75 on yields 2.0
					// and 4.0 give 3.5. An empty match leaves 0.0, and a missing neighbour yield
					// turns the result into NaN.
					yield = 0.;
					for (int i: match.keySet()) {
						Double wi = match.get(i);
						Double yi = yields.get(tenors.get(i));
						yield += wi * (yi == null ? Double.NaN : yi);
					}
				}
				_values.put(date, yield);
			}
		}
		
		// A null id gives a name like "null: 5.0".
		return new Series(id + ": " + tenor, _values);
	}
	
	//FUNCTION
	/**
	 * Shallow copy sharing dates and tenors; values are not copied
	 * @return
	 */
	public Curve copy() {
		//CREATE
		Curve curve = new Curve(this.id);
		//SET ATTRIBUTES
		curve.dates = this.dates;
		// The copy shares these lists with the original. Its values map is the new empty one from
		// the constructor, so getCurve on the copy returns an empty series.
		curve.tenors = this.tenors;
		curve.currency = this.currency;
		curve.dayCount = this.dayCount;
		curve.frequency = this.frequency;
		
		//RETURN
		return curve;
	}
}
