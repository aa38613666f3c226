/*
 * Declares a calculator contract. It is configured through setters and a String-keyed parameter
 * map, and run is called with account samples keyed by String plus lists of metric and ratio
 * names. Getters then expose the sample maps at several stages (initial, initially adjusted,
 * final, eliminated), the ratios, the transaction type, and the screening, metrics and statistics
 * helpers it uses.
 */
package torralia.finance.FSTP.iLib.model.dca.calculator;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.fsa.calculator.sample.ICalculatorSampleMetrics;
import torralia.finance.FSTP.iLib.fsa.calculator.sample.ICalculatortSampleStats;

public interface ICalculatorDCA {

	public static final String KEY_TRANSACTION_TYPE = "transaction-type";
	public static final String KEY_TRANSACTION_GENERAL = "transaction-general";
	public static final String KEY_TRANSACTION_ACQUISITION = "transaction-acquisition";
	public static final String KEY_OPI_ESTIM = "PI+INTX-INTI";
	/**
	 * One declaration sets up several constants, and all of them share public static final String.
	 */
	public static final String KEY_NEG_INFTY_ADJ = "neg-infty-adjustment",
			KEY_OPI_AS_EBIT = "opi-as-ebit", KEY_QUARTILE_METHOD = "quartile-method",
			KEY_ALIGN_TYPE = "align-type", KEY_NOALIGN = "no-alignment",
			KEY_ALIGN_UNIFORM = "align-uniform", KEY_ALIGN_NON_UNIFORM = "align-non-uniform";
	
	//METHODS
	void setScreeningDCA(IScreeningDCA screeningDCA);
	
	void setNegToInftyMapping(Map<String, Boolean> negToInftyMapping);
	
	void setAvgTypes(List<String> averageTypes);
	
	void setParameter(String key, Object value);
	
	/**
	 * The parameters map holds Object values, so the compiler does not check the type of each
	 * value against its key.
	 */
	void run(Map<String, IAccountSample> accounts, List<String> metrics, List<String> ratios,
			Map<String, Object> parameters);

	//GETTERS
	Map<String, IAccountSample> getAccountsInitial();
	
	Map<String, IAccountSample> getAccountsInitialAdjusted();
	
	Map<String, IAccountSample> getAccountsFinal();
	
	Map<String, IAccountSample> getAccountsEliminated();

	Map<String, IAccountSample> getRatios();
	
	IScreeningDCA getScreeningDCA();
	
	String getTransactionType();
	
	ICalculatorSampleMetrics getCalculatorSampleMetrics();
	
	ICalculatortSampleStats getCalculatorSampleStats();
}
