/*
 * Controlled Markov calculator in R1 whose trees come from a controlled diffusion factory built on
 * a plain one; its process getter returns the inherited tree typed as an R1 controlled tree.
 */
package dalnero.lib.stats.markov.discrete.calculator.R1;

import dalnero.iLib.stats.markov.discrete.calculator.R1.ICalculatorMarkovCtrlR1;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovCtrlR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovCtrlR1;
import dalnero.iLib.stats.markov.factory.discrete.IFactoryMarkovTreeCtrl;
import dalnero.lib.stats.markov.discrete.calculator.CalculatorMarkovCtrl;
import dalnero.lib.stats.markov.factory.diffusion.R1.FactoryDiffusionCtrlR1;
import dalnero.lib.stats.markov.factory.diffusion.R1.FactoryDiffusionR1;

@SuppressWarnings({"unchecked", "rawtypes"})
public class CalculatorMarkovCtrlR1<Y, N extends IStateMarkovCtrlR1<Y>> extends CalculatorMarkovCtrl<Double, Y, N> implements ICalculatorMarkovCtrlR1<Y, N> {

	public CalculatorMarkovCtrlR1() {
		// Raw cast: the factory's own type parameters are not checked against Y and N.
		super((IFactoryMarkovTreeCtrl) new FactoryDiffusionCtrlR1(new FactoryDiffusionR1()));
	}

	@Override
	public ITreeMarkovCtrlR1<Y, N> getMarkovProcess() {
		return (ITreeMarkovCtrlR1<Y, N>) markovProcess;
	}
}
