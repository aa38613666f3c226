package torralia.finance.FSTP.lib.model.apm.asset.account;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A claim on a firm's assets: its book value and parameters (null when not set).
 */
public class Account {

	private double valueBook;
	private Map<AccountParam, Double> parameters = new LinkedHashMap<>();

	public double getValueBook() {
		return valueBook;
	}

	public Double getParameter(AccountParam param) {
		return parameters.get(param);
	}
}
