package torralia.finance.FSTP.iLib.fsa.account.ratio;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;

/**
 * An account holding the values of a ratio of two metrics, with its display format and sign.
 */
public interface IRatio extends IAccount {

	public void setRatioName(RatioName ratioName);
	public void setRatioFormat(String ratioFormat);
	public void setRatioSign(Double ratioSign);
	public void setValuesPeriodAvg(String key, Double value);
	public void setValuesPeriodAvg();

	public RatioName getRatioName();
	public String getRatioFormat();
	public Double getRatioSign();
}
