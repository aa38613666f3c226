package torralia.finance.HW.Derivatives2003.iApp.ch23;

import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

import jkr.datalink.iApp.input.IParametersItem;
import jkr.datalink.iLib.data.component.function.Rn.IFunctionRnContainer;
import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionNormalR1;
import jkr.datalink.iLib.data.symbolic.math.function.Rn.ISymbolicFunctionRn;

import dalnero.iLib.math.calculus.differentiation.IDifferentiation;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionCtrlR1;
import dalnero.iLib.stats.symbolic.diffusion.ISymbolicDiffusionR1;

/**
 * 
 * <p> Title: ICalculatorParametersItem </p>
 *
 * <p> Description: parameters item of the short-rate tree calculator </p>
 *
 */
public interface ICalculatorParametersItem extends IParametersItem {

	void setFunctionRnContainer(IFunctionRnContainer fContainer);

	void setSymbolicDiffusionR1(ISymbolicDiffusionR1 symbolicDiffusion);

	void setSymbolicFunctionRn(ISymbolicFunctionRn symbolicFcn);

	void setDistributionNormalR1(IDistributionNormalR1 N);

	void setDifferentiation(IDifferentiation diff);

	void setDiffusionStateTree(ITreeDiffusionCtrlR1<IStateShortRate> diffStateTree);

	/**
	 * field of the item by its id
	 */
	Object getField(String id);

	/**
	 * the item's settings to display, by their name
	 */
	Map<String, String> getPathToAttributeMap();
}
