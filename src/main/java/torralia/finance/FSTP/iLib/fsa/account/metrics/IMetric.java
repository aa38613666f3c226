package torralia.finance.FSTP.iLib.fsa.account.metrics;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;

/**
 * An account computed from other accounts and named by a MetricName.
 */
public interface IMetric extends IAccount {

	public void setMetricName(MetricName metricName);
	public MetricName getMetricName();
}
