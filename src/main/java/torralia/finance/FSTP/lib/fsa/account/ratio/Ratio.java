/*
 * Account subtype whose period averages are the quotient of its first two child accounts, scaled
 * by a sign factor. It is labelled by a RatioName whose name and id are copied into the inherited
 * fields. The format string and sign travel with the ratio through newInstance. Ordering follows
 * the ratio name, and undefined ratios are ranked by absolute average.
 */
package torralia.finance.FSTP.lib.fsa.account.ratio;

import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.ratio.IRatio;
import torralia.finance.FSTP.iLib.fsa.account.ratio.RatioName;
import torralia.finance.FSTP.lib.fsa.account.Account;

public class Ratio extends Account implements IRatio {

	protected RatioName ratioName;
	protected String ratioFormat = "%";
	protected Double ratioSign = 1.0;
		
	public Ratio(RatioName ratioName) {
		
		super(null, 0);
		
		setRatioName(ratioName);
		
	}
	
	/**
	 * ratioName must be non-null, since getName is called on it unconditionally.
	 */
	@Override
	public void setRatioName(RatioName ratioName) {

		this.ratioName = ratioName;
		
		name = ratioName.getName();
		id = ratioName.getId();
	
	}
	
	@Override
	public void setRatioFormat(String ratioFormat) { this.ratioFormat = ratioFormat; }
	
	@Override
	public void setRatioSign(Double ratioSign) { this.ratioSign = ratioSign; }
	
	@Override
	public void setValuesPeriodAvg(String key, Double value) { valuesAvg.put(key, value); }
	
	/**
	 * Needs at least two children. Keys come from the first child only, so keys found only in the
	 * second are ignored and older valuesAvg entries for other keys stay. A key missing from the
	 * second child yields NaN, and a zero divisor yields infinity or NaN. Example: sign -1, x 2, y
	 * 4 gives -0.5.
	 */
	@Override
	public void setValuesPeriodAvg() {
		
		Double xi;
		Double yi;
		Double ri;
		
		// ratio of the first child's averages to the second child's averages
		Map<String, Double> x = childList.get(0).getValuesAvg();
		Map<String, Double> y = childList.get(1).getValuesAvg();
		
		for (String key : x.keySet()) {
			
			xi = x.get(key);
			yi = (y.containsKey(key)) ? y.get(key) : Double.NaN;
			ri = ratioSign * xi / yi;
			
			valuesAvg.put(key, ri);
		
		}
		
	}

	
	@Override
	public RatioName getRatioName() {
		
		return ratioName;
		
	}

	@Override
	public String getRatioFormat() { return ratioFormat; }
	
	@Override
	public Double getRatioSign() { return ratioSign; }
	
	/**
	 * Only the name, format and sign are set on the new instance from this one.
	 */
	@Override
	public IAccount newInstance() {

		IRatio ratio = new Ratio(ratioName);
		ratio.setRatioFormat(ratioFormat);
		ratio.setRatioSign(ratioSign);
	
		return ratio;

	}
	
	/**
	 * The argument must be an IRatio and both names non-null. For two UNDEF ratios with averages
	 * 0.2 and -0.8, the magnitudes 0.2 and 0.8 compare as -1, which negates to 1, so the -0.8
	 * ratio sorts first.
	 */
	@Override
	public int compareTo(IAccount _ratio) {
		
	    RatioName _ratioName = ((IRatio) _ratio).getRatioName();
	    
	    if (ratioName.equals(RatioName.UNDEF) && _ratioName.equals(RatioName.UNDEF)) {
	    	
	    	// undefined ratios are ordered by descending absolute average
	    	Double v = Math.abs(avg());
	    	Double _v = Math.abs(_ratio.avg());
	    	
	    	return -v.compareTo(_v);
	    
	    } else { 
	    	
	    	return ratioName.compareTo(_ratioName);	    
	    	
	    }
	
	}
	
}
