/*
 * Account subtype identified by a MetricName: setting the name copies its display name and id into
 * the inherited account fields. Ordering compares metric names and falls back to the size of the
 * averages when both are undefined. newInstance rebuilds a Metric from the name alone.
 */
package torralia.finance.FSTP.lib.fsa.account.metrics;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.metrics.IMetric;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.lib.fsa.account.Account;

public class Metric extends Account implements IMetric {
	
	protected MetricName metricName;
	
	public Metric() { super(null, 0); }
	
	public Metric(MetricName metricName) { this(); setMetricName(metricName); }
	
	/**
	 * A null name is stored, but the previously set name and id are left untouched.
	 */
	@Override
	public void setMetricName(MetricName metricName) {
		
		this.metricName = metricName;
		
		if (metricName != null) {
			name = metricName.getName();
			id = metricName.getId();
		}
		
	}

	@Override
	public MetricName getMetricName() { return metricName; }

	/**
	 * The argument must be an IMetric or the cast throws ClassCastException, and this metric's
	 * name must be non-null. Example for two UNDEF metrics: averages -5 and 3 give 5 and 3,
	 * compareTo yields 1, and negation makes it -1, so the -5 metric sorts first.
	 */
	@Override
	public int compareTo(IAccount _metric) {
		
	    MetricName _metricName = ((IMetric) _metric).getMetricName();
	    
	    if (metricName.equals(MetricName.UNDEF) && _metricName.equals(MetricName.UNDEF)) {
	    	
	    	// undefined metrics are ordered by descending absolute average
	    	Double v = Math.abs(avg());
	    	Double _v = Math.abs(_metric.avg());
	    	
	    	return -v.compareTo(_v);
	    
	    } else { 
	    	
	    	return metricName.compareTo(_metricName);	    
	
	    }
	       
	}
	
	@Override
	public IAccount newInstance() { return new Metric(metricName); }
	
}
