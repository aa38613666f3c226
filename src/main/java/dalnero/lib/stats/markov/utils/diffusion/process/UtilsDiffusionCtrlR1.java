/*
 * Reweights, per time step, the action-dependent branch probabilities of a controlled
 * one-dimensional tree so that each branch distribution matches the drift and volatility that mu
 * and sigma give for that time, action and state. The public method reads each step's table from
 * the tree, passes it to the protected overload, and writes each state's result back with
 * setActionChildProbabilities. The reweighting itself is done by the methods inherited from
 * UtilsDiffusionR1.
 */
package dalnero.lib.stats.markov.utils.diffusion.process;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionCtrlR1;
import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.factory.diffusion.R1.IFactoryDiffusionR1;

public class UtilsDiffusionCtrlR1 extends UtilsDiffusionR1 {

	public static <N extends IStateDiffusionCtrlR1> void adjustTransitionProbabilities(ITreeDiffusionCtrlR1<N> tree, int adjustmentQ, Map<String, Object> params){
		Map<Integer, Map<N, Map<IActionMarkov<Double>, Map<N, Double>>>> Q = tree.getActionTransitionProbabilities();
		
		for(int t : Q.keySet()){
			Map<N, Map<IActionMarkov<Double>, Map<N, Double>>> Qt = Q.get(t);
			Map<N, Map<IActionMarkov<Double>, Map<N, Double>>> _Qt = adjustTransitionProbabilities(tree, Qt, t, adjustmentQ, params);
			
			// Set adjusted Q-matrix 
			for(N i : _Qt.keySet()){
				Map<IActionMarkov<Double>, Map<N, Double>> _Qti = _Qt.get(i);
				i.setActionChildProbabilities(_Qti);
			}
		}
	}
	
	protected static <N extends IStateDiffusionCtrlR1> Map<N, Map<IActionMarkov<Double>, Map<N, Double>>> adjustTransitionProbabilities(ITreeDiffusionCtrlR1<N> tree, Map<N, Map<IActionMarkov<Double>, Map<N, Double>>> Q, int t, int adjustmentQ, Map<String, Object> params){
		Map<N, Map<IActionMarkov<Double>, Map<N, Double>>> _Q = new LinkedHashMap<>();

		// The default action's value only seeds slot 1 of args, and every action overwrites it
		// before mu or sigma is evaluated.
		Double y = tree.getActionDefault().getStateAction();
		
		double dt = tree.getDt();
		IFunctionX<List<Double>, Double> mu = tree.getMu();
		IFunctionX<List<Double>, Double> sigma = tree.getSigma();
		// One list is reused for every call, with slots time t*dt, action value and state; slots 1
		// and 2 are overwritten inside the loops.
		List<Double> args = new ArrayList<Double>();
		args.add(t*dt);
		args.add(y);
		args.add(0.);
		
		for(N i : Q.keySet()){
			double xi = i.getState();
			args.set(2, xi);
			Map<IActionMarkov<Double>, Map<N, Double>> Qy = Q.get(i);
			Map<IActionMarkov<Double>, Map<N, Double>> _Qy = new LinkedHashMap<IActionMarkov<Double>, Map<N, Double>>();
			for(IActionMarkov<Double> a : Qy.keySet()){
				Double yj = a.getStateAction();
				args.set(1, yj);
				// Per-step drift mu*dt and volatility sigma*sqrt(dt); for example sigma 0.2 with
				// dt 0.25 gives 0.1.
				Double _mu = mu.value(args)*dt;
				Double _sigma = sigma.value(args)*Math.sqrt(dt);

				Map<N, Double> Qiy = Qy.get(a);
				Map<N, Double> _Qiy = Qiy;
				// Rows that fail isDefined, and any adjustmentQ other than the three keys, are
				// kept as the same map object.
				if(isDefined(Qiy)){
					switch(adjustmentQ){
					case IFactoryDiffusionR1.KEY_Q_ADJUSTMENT_CONTRACTION: {
						_Qiy = adjustTransitionProbabilitiesA(Qiy, xi, _mu, _sigma, params);
						break;
					}
					case IFactoryDiffusionR1.KEY_Q_ADJUSTMENT_MIN_DQ: {
						_Qiy = adjustTransitionProbabilitiesB(Qiy, xi, _mu, _sigma, params, true);
						break;
					}
					case IFactoryDiffusionR1.KEY_Q_ADJUSTMENT_MIN_DQ_NEG: {
						_Qiy = adjustTransitionProbabilitiesB(Qiy, xi, _mu, _sigma, params, false);
						break;
					}
					}
				}
				_Qy.put(a, _Qiy);
			}
			_Q.put(i, _Qy);
		}
		return _Q;
	}
}
