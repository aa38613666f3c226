/*
 * Starts a server that extends the base JEdtServer and registers this library's math and
 * statistics function classes with it. main names the instance, configures it with initialize and
 * then hands control to run. addMethods overrides the base hook: it first keeps the base
 * registrations and then pairs each function class with a dotted name prefix through rfh.
 */
package dalnero.lib.server.xlloop;

import jedt.lib.server.JEdtServer;

import dalnero.lib.server.xlloop.functions.math.algebra.MFunctions;
import jkr.parser.lib.server.functions.fx.F1Functions;
import dalnero.lib.server.xlloop.functions.math.calculus.function.FnFunctions;
import dalnero.lib.server.xlloop.functions.math.calculus.set.SetFunctions;
import dalnero.lib.server.xlloop.functions.math.optim.MaxFFunctions;
import dalnero.lib.server.xlloop.functions.stats.R.RFunctions;
import dalnero.lib.server.xlloop.functions.stats.basic.DistributionFunctions;
import dalnero.lib.server.xlloop.functions.stats.basic.RngFunctions;
import dalnero.lib.server.xlloop.functions.stats.diffusion.DiffusionCtrlFunctions;
import dalnero.lib.server.xlloop.functions.stats.diffusion.DiffusionFunctions;
import dalnero.lib.server.xlloop.functions.stats.kalman.KalmanFunctions;
import dalnero.lib.server.xlloop.functions.stats.markov.MarkovCtrlFunctions;
import dalnero.lib.server.xlloop.functions.stats.markov.MarkovFunctions;
import dalnero.lib.server.xlloop.functions.stats.regression.RegressionFunctions;
import dalnero.lib.server.xlloop.functions.stats.sample.SampleCalcFunctions;
import dalnero.lib.server.xlloop.functions.stats.sample.SampleFunctions;
import dalnero.lib.server.xlloop.functions.stats.sample.SampleMomentFunctions;
import dalnero.lib.server.xlloop.functions.stats.sample.forecast.ForecastSampleFunctions;
import dalnero.lib.server.xlloop.functions.stats.simulation.SimulationFunctions;
import dalnero.lib.server.xlloop.functions.stats.var.SurFunctions;
import dalnero.lib.server.xlloop.functions.stats.var.VarFunctions;
import dalnero.lib.server.xlloop.functions.stats.var.VarxFunctions;
import dalnero.lib.server.xlloop.functions.stats.vecm.VecmFunctions;
import dalnero.lib.server.xlloop.functions.test.TestFunctions;

public class JMathServer
	extends JEdtServer {

// -----------------------------------------------------------------------------------------------		
// Constructors
// -----------------------------------------------------------------------------------------------		

	public JMathServer() {
	}

	/**
	 * The name is stored in the inherited applicationName field; the no-argument constructor
	 * leaves it at whatever the base class sets.
	 */
	public JMathServer(String applicationName) {
		this.applicationName = applicationName;
	}
	
// -----------------------------------------------------------------------------------------------	
// Static Methods
// -----------------------------------------------------------------------------------------------	
	
	/**
	 * The method runs JMath server program
	 * 
	 * @param args
	 * @throws Exception 
	 */
	public static void main(String args[])
			throws Exception {
		
		// The fixed name given here is what the launched server carries; configuration must happen
		// before run is entered.
		JMathServer server = new JMathServer("JMath Server");
		
		// configure server
		server.initialize();
		
		// run server
		server.run();
	}

// -----------------------------------------------------------------------------------------------	
// PLUG IN
// -----------------------------------------------------------------------------------------------	
	
	@Override
	protected void addMethods() {
		// Calling the base method first keeps every function it registers alongside the ones added
		// below.
		super.addMethods();
		
		// add M factory methods
		rfh.addMethods("AC.math.M.", MFunctions.class);
		// F1Functions comes from the parser library rather than this one, and the Fn prefix maps
		// to this package's FnFunctions, which extends the parser library's class of the same
		// name.
		rfh.addMethods("AC.math.F1.", F1Functions.class);
		rfh.addMethods("AC.math.Fn.", FnFunctions.class);
		rfh.addMethods("AC.math.set.", SetFunctions.class);
		
		// Line, unconstrained and constrained optimization and the validation accessors are all
		// reached through this one prefix.
		rfh.addMethods("AC.math.optim.maxf.", MaxFFunctions.class);
		
		// add Stat methods
		rfh.addMethods("AC.stats.distrib.", DistributionFunctions.class);
		rfh.addMethods("AC.stats.rng.", RngFunctions.class);

		// Prefixes may nest, such as AC.stats.sample. and AC.stats.sample.moment.; each is a
		// separate string paired with its own class.
		rfh.addMethods("AC.stats.sample.", SampleFunctions.class);
		rfh.addMethods("AC.stats.sample.moment.", SampleMomentFunctions.class);
		rfh.addMethods("AC.stats.sample.forecast.", ForecastSampleFunctions.class);
		rfh.addMethods("AC.stats.sample.calc.", SampleCalcFunctions.class);
		
		rfh.addMethods("AC.stats.reg.", RegressionFunctions.class);
		
		rfh.addMethods("AC.stats.sur.", SurFunctions.class);
		rfh.addMethods("AC.stats.var.", VarFunctions.class);
		rfh.addMethods("AC.stats.varx.", VarxFunctions.class);
		rfh.addMethods("AC.stats.vecm.", VecmFunctions.class);
		rfh.addMethods("AC.stats.R.", RFunctions.class);

		// Markov and diffusion models each get a base prefix plus a .ctrl. extension for their
		// control functions.
		rfh.addMethods("AC.stats.markov.", MarkovFunctions.class);
		rfh.addMethods("AC.stats.markov.ctrl.", MarkovCtrlFunctions.class);

		rfh.addMethods("AC.stats.diffusion.", DiffusionFunctions.class);
		rfh.addMethods("AC.stats.diffusion.ctrl.", DiffusionCtrlFunctions.class);
		rfh.addMethods("AC.stats.kalman.", KalmanFunctions.class);

		rfh.addMethods("AC.stats.simulation.", SimulationFunctions.class);
		
		// test methods
		rfh.addMethods("AC.test.", TestFunctions.class);
	}
	
}
