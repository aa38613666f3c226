package dalnero.lib.jmc.objects.stats.regression.linear;

import java.util.List;

/**
 * Quantile regression results, one row per tau, under the keys coefficient, stdev, t.stats and
 * fitted.values; the regression itself holds the last tau.
 */
public class OutputQReg extends OutputLReg {

	protected List<List<Double>> slopeList, stdevList, tstatList, yhatList;

	public OutputQReg(int ndigits) {
		super(ndigits);
	}

	public void setSlopeList(List<List<Double>> slopeList) {
		this.slopeList = slopeList;
	}

	public void setStdevList(List<List<Double>> stdevList) {
		this.stdevList = stdevList;
	}

	public void setTstatList(List<List<Double>> tstatList) {
		this.tstatList = tstatList;
	}

	public void setYhatList(List<List<Double>> yhatList) {
		this.yhatList = yhatList;
	}

	@Override
	protected Object getOutputObject(int level, String key, Object obj) {
		return key.equals(KEY_COEFF) ? slopeList : key.equals(KEY_STDEV) ? stdevList : key.equals(KEY_TSTATS) ? tstatList
				: key.equals(KEY_YHAT) ? yhatList : super.getOutputObject(level, key, obj);
	}
}
