/*
 * Builds a discrete state distribution for a log-normal terminal value. The first method sets N to
 * a normal with mean ln V0 + mu·T and stdev sigma·√T, reads each state's cumulative probability at
 * ln V1, and derives a density from neighbouring states. The second re-keys an existing
 * distribution's states through stateMap and rebuilds it for a new horizon.
 */
package torralia.finance.FSTP.lib.model.apm.factory.state;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.lib.model.apm.factory.FactoryAPM;
import torralia.finance.FSTP.lib.model.apm.state.State;
import torralia.finance.FSTP.lib.model.apm.state.StateDistribution;
import torralia.finance.FSTP.lib.model.apm.utils.SortingUtils;

import jkr.datalink.iLib.data.stats.distribution.PdfParamName;
import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionNormalR1;

import dalnero.lib.stats.distribution.R1.standard.apache.DistributionNormalR1Apache;

public class StateDistributionFactory 

	extends FactoryAPM {
	
	/**
	 * Hides FactoryAPM's field of the same name, so this class works on its own instance.
	 */
	protected IDistributionNormalR1 N = new DistributionNormalR1Apache();
	
	public StateDistributionFactory() {
		
	}

	
	public StateDistribution buildStateDistribution(double V0, Map<State, Double> V1, 
													double mu, double sigma, double T) {
		
		StateDistribution d = new StateDistribution();
		
		Double v0 = Math.log(V0);
		
		d.setV0(V0);
		d.setMu(mu);
		d.setSigma(sigma);
		d.setT(T);
		
		N.setParameter(PdfParamName.MEAN, v0 + mu * T);
		N.setParameter(PdfParamName.STDEV, sigma * Math.sqrt(T));
		
		Map<State, Double> cdf = new LinkedHashMap<State, Double>();
		Map<State, Double> pdf = new LinkedHashMap<State, Double>();
		
		int i = 0;
		int n = V1.size();
		
		Double _Pi = 0.0;
		Double _dP = 0.0;
		Double _V1i = 0.0;
		Double _dV1 = 0.0;
		
		State _state = null;
		
		List<State> states = SortingUtils.sortMapStates(V1);
		
		for (State state : states) {
			
			Double V1i = V1.get(state);
			Double v1i = Math.log(V1i);
			Double Pi = N.cdf(v1i); 
			Double dP = Pi - _Pi;
			Double dV1 = V1i - _V1i;
			
			// Entries are written one step late so both neighbours are known: forward difference
			// for the first state, centred for middle ones, and cdf 1.0 with a backward difference
			// for the last. With values 80, 100, 120 and cdf 0.2, 0.5, 0.8, the middle pdf is (0.8
			// - 0.2) / (120 - 80) = 0.015. A single state leaves both maps empty.
			if (i > 0) {
				
				cdf.put(_state, _Pi);
				
				if (i == 1) {
					
					pdf.put(_state, dP / dV1);
				} else {
				
					double p = (_dP + dP) / (_dV1 + dV1);
					
					pdf.put(_state, p);
				}
				
				if (i == n - 1) {
					
					cdf.put(state, 1.0);
					pdf.put(state, dP / dV1);
				}
			}
			
			_Pi = Pi;
			_dP = dP;
			_V1i = V1i;
			_dV1 = dV1;
			_state = state;
			
			i++;
		}
		
		d.setV1(V1);
		d.setCdf(cdf);
		d.setPdf(pdf);
		
		return d;
	}
	
	public StateDistribution buildStateDistribution(StateDistribution d, double T,
			Map<State, State> stateMap) {
	
		Map<State, Double> _V1 = copyMap(d.getV1(), stateMap);			
		StateDistribution _d = buildStateDistribution(d.getV0(), _V1, d.getMu(), d.getSigma(), T);
		
		return _d;
	}
}
