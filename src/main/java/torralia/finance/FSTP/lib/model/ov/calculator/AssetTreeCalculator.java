/*
 * Prices one account of an asset (equity, senior debt or subordinated debt) on an AssetTree by
 * running the inherited backward recursion. setModel must be called first, because it stores the
 * tree and its time step. setParameters chooses the account. runCalculator with the asset-price
 * method then reads the asset's rate, horizon and accounts, sets the payoff band xmin to xmax and
 * installs the discount and coupon functions before the recursion runs. The resulting value
 * mapping is copied into bullet prices, scaled by 1/bookValue into normalized prices and converted
 * into yields, and all three are kept for the getters.
 */
package torralia.finance.FSTP.lib.model.ov.calculator;

import java.util.Map;

import torralia.finance.FSTP.lib.model.apm.asset.Asset;
import torralia.finance.FSTP.lib.model.apm.asset.account.Account;
import torralia.finance.FSTP.lib.model.apm.asset.account.AccountName;
import torralia.finance.FSTP.lib.model.apm.asset.account.AccountParam;
import torralia.finance.FSTP.lib.model.apm.calculator.price.CalculatorBondPrice;
import torralia.finance.FSTP.lib.model.apm.exception.ExceptionAPM;
import torralia.finance.FSTP.lib.model.apm.state.State;
import torralia.finance.FSTP.lib.model.apm.utils.MapUtils;
import torralia.finance.FSTP.lib.model.ov.factory.AssetFunctionFactory;
import torralia.finance.FSTP.lib.model.ov.process.AssetTree;

import jkr.core.utils.data.CopyUtils;

import dalnero.lib.stats.markov.diffusion.calculator.R1.CalculatorDiffusionCtrlR1;

/**
 * Calculates prices and yields of an account of an asset on an <code>AssetTree</code>.
 * 
 *
 * @param <N> state space type
 */
public class AssetTreeCalculator<N extends State> extends CalculatorDiffusionCtrlR1<N> {

	// CONSTANTS
	public static String METHOD_ASSET_PRICE = "asset-price";
	public static String KEY_PRICE_BULLET = "price-bullet";
	public static String KEY_YIELD_BULLET = "yield-bullet";
	public static String KEY_PRICE_NORMALIZED = "price-normalized";
	public static String KEY_ACCOUNT_NAME = "account-name";

	/**
	 * The same object that was passed to setModel, held as AssetTree so the asset and dt can be
	 * read from it.
	 */
	private AssetTree markovProcess;
	private Map<Integer, Map<N, Double>> priceBullet; // Bullet price
	private Map<Integer, Map<N, Double>> priceNormal; // Normalized Price (BVdebt=1)
	private Map<Integer, Map<N, Double>> yieldBullet; // Bullet Yield

	/**
	 * Equity is priced when the parameters give no account name.
	 */
	private AccountName accountName = AccountName.ACCOUNT_EQUITY;
	/**
	 * xmin and xmax are overwritten by setAssetParameters on each pricing run.
	 */
	private double xmin = 0.0;
	private double xmax = 1.0;
	private AssetFunctionFactory assetFunctionFactory;
	private double T;
	private double dt;
	private double rf;
	private double bookValue;
	private double cpnRate;
	private int frequency = 1;

	private CalculatorBondPrice calculatorBondPrice = new CalculatorBondPrice();

	public AssetTreeCalculator() {
		assetFunctionFactory = new AssetFunctionFactory();
	}

	@Override
	public void setModel(Object process) {
		super.setModel(process);
		markovProcess = (AssetTree) process;
		dt = markovProcess.getDt();
	}

	@Override
	public void setParameters(Map<String, Object> params) {
		super.setParameters(params);

		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (key.equals(KEY_ACCOUNT_NAME))
				accountName = AccountName.getAccountName(value.toString());
		}
	}

	@Override
	public Object runCalculator(String method) {
		Object v = null;
		// Any other method name is passed to the parent calculator.
		if (method.equals(METHOD_ASSET_PRICE)) {
			try {
				setAssetParameters();
				// run recursion
				v = runBackwardRecursion();
				// valueMapping is the inherited result of the recursion that just ran, and a copy
				// of it is stored as the bullet prices.
				priceBullet = CopyUtils.copyMap(valueMapping);
				priceNormal = MapUtils.normalizeMap(priceBullet, 1 / bookValue);
				// Yields are computed from the normalized prices using the account's coupon or
				// dividend rate and the asset horizon T.
				yieldBullet = calculatorBondPrice.yield(cpnRate, T, priceNormal, 0.0, 1.0);
			} catch (ExceptionAPM e) {
				e.printStackTrace();
			}

		}

		else
			v = super.runCalculator(method);

		return v;
	}

	public Map<Integer, Map<N, Double>> getPriceBullet() {
		return priceBullet;
	}

	public Map<Integer, Map<N, Double>> getPriceNormalized() {
		return priceNormal;
	}

	public Map<Integer, Map<N, Double>> getYieldBullet() {
		return yieldBullet;
	}

	private void setAssetParameters() throws ExceptionAPM {
		// Asset
		Asset asset = markovProcess.getAsset();
		rf = asset.getRf();
		T = asset.getT();
		// Account debt
		Map<AccountName, Account> accounts = asset.getAccounts().getAccountsMap();
		// A missing senior or subordinated debt account counts as zero book value, so the band
		// bounds can still be computed.
		Account dSenior = accounts.get(AccountName.ACCOUNT_DEBT_SENIOR);
		Account dSub = accounts.get(AccountName.ACCOUNT_DEBT_SUBORDINATED);
		double vSenior = dSenior == null ? 0 : dSenior.getValueBook();
		double vSub = dSub == null ? 0 : dSub.getValueBook();
		// account
		Account account = accounts.get(accountName);
		// Only these three accounts can be priced. Equity needs a dividend rate and the debt
		// accounts need a coupon rate, and any other case throws before bookValue and the
		// functions are changed.
		if (accountName.equals(AccountName.ACCOUNT_EQUITY) || accountName.equals(AccountName.ACCOUNT_DEBT_SENIOR)
				|| accountName.equals(AccountName.ACCOUNT_DEBT_SUBORDINATED)) {
			if (account == null)
				throw new ExceptionAPM("Acount " + accountName + " is not identified.");
			else if (accountName.equals(AccountName.ACCOUNT_EQUITY) && account.getParameter(AccountParam.DVD_RATE) == null)
				throw new ExceptionAPM(
						"Parameter " + AccountParam.DVD_RATE.getLabel() + " is not set for acount " + accountName + ".");
			else if (!accountName.equals(AccountName.ACCOUNT_EQUITY) && account.getParameter(AccountParam.CPN_RATE) == null)
				throw new ExceptionAPM("Parameter " + AccountParam.CPN_RATE.getLabel() + " is not set for acount "
						+ accountName + ".");
		} else
			throw new ExceptionAPM("Acount name " + accountName + " is not set properly.");
		bookValue = account.getValueBook();
		cpnRate = accountName.equals(AccountName.ACCOUNT_EQUITY) ? account.getParameter(AccountParam.DVD_RATE)
				: account.getParameter(AccountParam.CPN_RATE);
		// The matching frequency parameter must also be set, because intValue on a null result
		// throws.
		frequency = (accountName.equals(AccountName.ACCOUNT_EQUITY)
				? account.getParameter(AccountParam.DVD_FREQUENCY)
				: account.getParameter(AccountParam.CPN_FREQUENCY)).intValue();

		// debt payoff
		switch (accountName) {
		case ACCOUNT_DEBT_SENIOR:
			xmin = 0;
			xmax = vSenior;
			break;
		case ACCOUNT_DEBT_SUBORDINATED:
			xmin = vSenior;
			xmax = vSenior + vSub;
			break;
		default:
			xmin = vSenior + vSub;
			xmax = Double.POSITIVE_INFINITY;
			break;
		}

		// cash flow value
		double cpn = cpnRate * bookValue * frequency * dt; // coupon
		// discountFunction and objectiveFunction are inherited fields, set here so the recursion
		// that runCalculator starts next uses this run's rate and coupon.
		discountFunction = assetFunctionFactory.getDiscountFunction(rf, dt);
		objectiveFunction = assetFunctionFactory.getCouponFunction(cpn, frequency, dt);
	}

}
