package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.factory;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.factory.diffusion.R1.IFactoryDiffusionCtrlR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.lib.stats.markov.exception.MarkovException;

/**
 * Builds short-rate model trees on top of the R1 diffusion factory. One overload takes diffusion
 * settings directly, one adds a yield curve, and one reads everything from parameter maps.
 * Failures surface as MarkovException.
 */
public interface IFactorySRM<N extends IStateShortRate> extends IFactoryDiffusionCtrlR1<N> {

	// keys:
	public static final String KEY_MODEL = "model";
	/**
	 * Value for KEY_MODEL, since the model argument of buildMarkovTree is a plain String.
	 */
	public static final String MODEL_HW = "hull-white";

	public static final String KEY_YIELD = "yield";
	public static final String KEY_STATE_DEFAULT = "state-default";
	public static final String KEY_PROB_DEFAULT = "probability-default";

	/**
	 * Build a short rate model tree
	 * 
	 * @param model
	 * @param startTime
	 * @param tenor
	 * @param dt
	 * @param diffusionType
	 * @param diffusionModel
	 * @param parametersDiffusion
	 * @return
	 * @throws MarkovException
	 */
	public IShortRateModel<N> buildMarkovTree(
			// models
			String model,
			// diffusion
			Double startTime, Double tenor, Double dt, Object diffusionType, IDiffusionModel diffusionModel,
			// parameters
			Map<String, Object> parametersDiffusion) throws MarkovException;

	/**
	 * Build a short rate model tree with a yield curve
	 * 
	 * @param model
	 * @param startTime
	 * @param tenor
	 * @param dt
	 * @param diffusionType
	 * @param diffusionModel
	 * @param yieldCurve
	 * @param parametersDiffusion
	 * @return
	 * @throws MarkovException
	 */
	public IShortRateModel<N> buildMarkovTree(String model, Double startTime, Double tenor, Double dt,
			Object diffusionType, IDiffusionModel diffusionModel, Map<Double, Double> yieldCurve,
			Map<String, Object> parametersDiffusion) throws MarkovException;

	/**
	 * Build Markov tree
	 * 
	 * @param model
	 * @param parametersCalibration
	 * @param parametersDiffusion
	 * @param parameters
	 * @return
	 * @throws MarkovException
	 */
	public IShortRateModel<N> buildMarkovTree(
			// models
			String model,
			// options
			Map<String, Object> parametersCalibration,
			// diffusion
			Map<String, Object> parametersDiffusion,
			// parameters
			Map<String, Object> parameters) throws MarkovException;

	/**
	 * Wrap a diffusion function
	 * 
	 * @param diffusionFn
	 * @return
	 */
	public IFunctionX<List<Double>, Double> wrapDiffusionFunction(IFunctionX<List<Double>, Double> diffusionFn);

}
