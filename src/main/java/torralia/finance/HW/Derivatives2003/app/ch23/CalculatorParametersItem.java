/*
 * Collects the inputs of a short-rate tree calculator and pushes them into the collaborators
 * injected through the setters. runApplicationItem first loads defaults and the properties file,
 * then setCalculatorParameters reads the attributes back. From them it computes dt, copies the
 * container's functions into the diffusion library, parses the process string, seeds the state
 * tree and creates the transition pdf calculator from a class name. The theta(t) and sigma(t)
 * attributes are parsed into symbolic functions when set and turned back into strings when read.
 * Expressions written in r are rewritten in x before any parsing.
 */
package torralia.finance.HW.Derivatives2003.app.ch23;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iApp.ch23.ICalculatorParametersItem;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

import jkr.datalink.app.input.ParametersItem;
import jkr.datalink.iLib.data.component.function.Rn.IFunctionRnContainer;
import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionNormalR1;
import jkr.datalink.iLib.data.symbolic.math.function.Rn.ISymbolicFunctionRn;
import jkr.datalink.lib.data.math.function.factory.FactoryFunctionFn;

import dalnero.iLib.math.calculus.differentiation.IDifferentiation;
import dalnero.iLib.stats.markov.diffusion.calculator.R1.distribution.ITransitionPdfCalculator;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionCtrlR1;
import dalnero.iLib.stats.symbolic.diffusion.ISymbolicDiffusionR1;

@SuppressWarnings("rawtypes")
public class CalculatorParametersItem extends ParametersItem 
		implements ICalculatorParametersItem {

	private ITransitionPdfCalculator<IStateShortRate> transitionPdfCalculator;
	private ITreeDiffusionCtrlR1<IStateShortRate> diffusionStateTree;
	private IDistributionNormalR1 N;
	private ISymbolicFunctionRn symbolicFunction;
	private ISymbolicDiffusionR1 symbolicDiffusionR1;
	private int numTreeSteps, couponFrequency;
	private double T, dt;
	private IFunctionX<List<Double>,Double> ftheta, fsigma;
	private double x0, xmin, xmax, alpha;
	private int nx, sampleSize;
	private double principal, a, b, sigma, strike;
	private String interest;
	private boolean isOptionOnly;
	
	private IFunctionRnContainer functionRnContainer;
	private IDifferentiation differentiation;
	
	
	public CalculatorParametersItem() {
		super("Application Parameters");
	}
	
	@Override
	public void setFunctionRnContainer(IFunctionRnContainer fContainer) {
		this.functionRnContainer = fContainer;
	}
	
	@Override
	public void setSymbolicDiffusionR1(ISymbolicDiffusionR1 symbolicDiffusion) {
		this.symbolicDiffusionR1 = symbolicDiffusion;
	}

	@Override
	public void setSymbolicFunctionRn(ISymbolicFunctionRn symbolicFcn) {
		this.symbolicFunction = symbolicFcn;
	}
	
	@Override
	public void setDistributionNormalR1(IDistributionNormalR1 N) {
		this.N = N;
	}
	
	@Override
	public void setDifferentiation(IDifferentiation diff) {
		this.differentiation = diff;
	}

	@Override
	public void setDiffusionStateTree(ITreeDiffusionCtrlR1<IStateShortRate> diffStateTree) {
		this.diffusionStateTree = diffStateTree;
	}

	/**
	 * Returns null for every id.
	 */
	@Override
	public Object getField(String id) {
		return null;
	}
	
	@Override
	public void setApplicationItem() {
		super.setApplicationItem();
		
		this.bSaveParams.setText("save parameters");
		// Pressing the button re-reads the current attribute values into the calculator without
		// reloading the properties file.
		this.bSaveParams.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setCalculatorParameters();
			}});
		
	}
	
	@Override
	public void runApplicationItem() {
		// Order matters: setParameters fills the attributes, including the parsed theta(t) and
		// sigma(t), before setCalculatorParameters reads them.
		setParameters();
		setCalculatorParameters();
	}
	
	@Override
	public Map<String, String> getPathToAttributeMap() {
		Map<String,String> pairs = new LinkedHashMap<String,String>();
		// main
    	pairs.put("maturity", T+"");
    	pairs.put("number of tree steps", numTreeSteps+"");
    	pairs.put("dt", dt+"");
    	pairs.put("process", this.symbolicDiffusionR1.toString());
    	// This relies on setCalculatorParameters having run, since transitionPdfCalculator stays
    	// null until then.
    	pairs.put("transition pdf calculator", transitionPdfCalculator.getClass().getSimpleName());
    	pairs.put("sigma", sigma+"");    	
    	
		return pairs;
	}
	
	private void setCalculatorParameters() {
		try {
			// main
			this.x0 = Double.parseDouble(this.getAttribute("x0"));
			this.T = Double.parseDouble(this.getAttribute("maturity"));
			this.numTreeSteps = Integer.parseInt(this.getAttribute("numTreeSteps"));
			this.couponFrequency = Integer.parseInt(this.getAttribute("couponFrequency"));
			
			// Step length of the tree; for example, a maturity of 2.0 with 8 steps gives 0.25.
			// Zero steps gives an infinite value, or NaN if the maturity is also 0.
			this.dt = T / numTreeSteps;
			// finance library
			Map<String,IFunctionX<List<Double>,Double>> nameToFunMap = this.functionRnContainer.getNameToFunctionMap();
			// Every container function, including the default theta(t), is added to the diffusion
			// library before the process string is set.
			for (String fname : nameToFunMap.keySet())
				this.symbolicDiffusionR1.addFunctionToLibrary(fname, nameToFunMap.get(fname));
			this.symbolicDiffusionR1.setStrDiffusionProcess(this.replaceRtoX(this.getAttribute("process")));
			// diffusion state tree
			this.diffusionStateTree.setStates(Arrays.asList(new Double[]{this.x0}));
			this.diffusionStateTree.setNumberPeriods(numTreeSteps);
			// transition pdf calculator
			Class<? extends ITransitionPdfCalculator> trPdfCalcClass = 
				(Class<? extends ITransitionPdfCalculator>) Class.forName(getAttribute("transPdfCalc.class"));
			this.transitionPdfCalculator = trPdfCalcClass.newInstance();
			this.transitionPdfCalculator.setDistributionNormal(N);
		}
		catch (Exception ex) {
			// Any parse, lookup or instantiation failure is only printed, and the remaining steps
			// are skipped. Fields assigned before the failure keep their new values.
			ex.printStackTrace();
		}
	}
	
	public void setParameters() {
		// set default time-varying function: if there is none ...
		if (this.functionRnContainer.getFunction("theta(t)") == null)
			this.functionRnContainer.addFunction("theta(t)", FactoryFunctionFn.getConst(null, 0.0, 1, null));
		
		String propFileLocation =  
    		"resources/torralia/finance/Hull/Derivatives2003/app/ch23/CalculatorInputParameters.properties";
		this.setProperties(propFileLocation);
	}
	
	@Override
	public String getAttribute(Object key) {
		// These three keys are answered from the computed fields rather than the base attribute
		// store.
		if (key.equals("dt"))
			return dt + "";
		else if (key.equals("theta(t)"))
			return ((ISymbolicFunctionRn) this.ftheta).convertToString();
		else if (key.equals("sigma(t)"))
			return ((ISymbolicFunctionRn) this.fsigma).convertToString();
		return (String) super.getAttribute(key);
	}

	@Override
	public void setAttribute(Object key, Object value) {
		if (key.equals("theta(t)"))
			try {
				// Each function is a fresh instance of the injected symbolicFunction's class, so
				// theta and sigma do not share one parser object.
				this.ftheta = (IFunctionX<List<Double>,Double>) this.symbolicFunction.getClass().newInstance();
				((ISymbolicFunctionRn) this.ftheta).setStrFunctionRn(this.replaceRtoX((String)value), 1);
				this.functionRnContainer.addFunction("theta(t)", this.ftheta);
			} catch (Exception e) {
				e.printStackTrace();
			}
		else if (key.equals("sigma(t)"))
			try {
				this.fsigma = (IFunctionX<List<Double>,Double>) this.symbolicFunction.getClass().newInstance();
				((ISymbolicFunctionRn) this.fsigma).setStrFunctionRn(this.replaceRtoX((String)value), 1);
				// Sigma is registered in the container under the key fsigma(t).
				this.functionRnContainer.addFunction("fsigma(t)", this.fsigma);
			} catch (Exception e) {
				e.printStackTrace();
			}
		else 
			super.setAttribute(key, value);
	}
	
	/**
	 * Replaces the variable r by x wherever it stands next to an operator or a bracket
	 * (or is the whole expression).
	 */
	private String replaceRtoX(String strFr) {
		// istr marks the last replaced r, and the text between replacements is copied unchanged.
		String strFx = "";
		int nstr = strFr.length(), istr = -1;
		// Each r is tested against the character before it, or the one after it when r comes
		// first, or '(' when r is the whole string. For example, "a*(b-r)" becomes "a*(b-x)",
		// "r*2" becomes "x*2", and "rate" stays as it is.
		for (int ir=strFr.indexOf("r"); ir>=0; ir=strFr.indexOf("r", ir+1)) {
			char c = (ir>0 ? strFr.charAt(ir-1) : 
				ir<nstr-1 ? strFr.charAt(ir+1) : '(');
			if (c == '+' || c == '-' || c == '*' || c == '/' || c == '(' || c == ')') {
				// x region
				strFx += strFr.substring(istr+1, ir) + "x";
				// next
				istr = ir;
			}
		}
		// Appends whatever follows the last replaced r; an input with no replaced r comes back
		// whole.
		strFx += strFr.substring(istr+1);
		return strFx;
	}
}
