/*
 * Starts a finance function server on top of the inherited math server, so clients get the
 * parent's math functions plus the finance ones. main builds a named instance, then calls
 * initialize and after that run. addMethods is the hook where the parent's method set is kept and
 * each finance function class is added under its own dotted name prefix. The prefixes nest, so
 * sub-models such as the IRB and SRM variants sit in their own namespaces beneath a shared parent
 * prefix.
 */
package torralia.finance.lib.server;

import torralia.finance.lib.server.functions.FSTP.discount.DiscountFunctions;
import torralia.finance.lib.server.functions.FSTP.fsa.FSFunctions;
import torralia.finance.lib.server.functions.FSTP.model.cds.CDSFunctions;
import torralia.finance.lib.server.functions.FSTP.model.cmo.CMOFunctions;
import torralia.finance.lib.server.functions.FSTP.model.cra.CRAFunctions;
import torralia.finance.lib.server.functions.FSTP.model.dca.DCAFunctions;
import torralia.finance.lib.server.functions.FSTP.model.fx.FxFunctions;
import torralia.finance.lib.server.functions.FSTP.model.irb.CNSFunctions;
import torralia.finance.lib.server.functions.FSTP.model.irb.IRBFunctions;
import torralia.finance.lib.server.functions.FSTP.model.irb.MYCAFunctions;
import torralia.finance.lib.server.functions.FSTP.model.irb.SampleFunctions;
import torralia.finance.lib.server.functions.FSTP.model.irb.YTSFunctions;
import torralia.finance.lib.server.functions.FSTP.model.swap.SwapFunctions;
import torralia.finance.lib.server.functions.HW.CFFunctions;
import torralia.finance.lib.server.functions.HW.SRMFunctions;
import torralia.finance.lib.server.functions.HW.SRMParamsFunctions;
import torralia.finance.lib.server.functions.HW.SRMValidateFunctions;

import dalnero.lib.server.xlloop.JMathServer;

/**
 * The {@code JFinanceServer} supports the User-Defined Functions (UDFs), which 
 * are included in the {@code JMatH} package and extends them with
 * functions applied in finance.
 */
public class JFinanceServer extends JMathServer {

	public static void main(String[] args) throws Exception {
		
		// The name given here is stored by the one-argument constructor in the applicationName
		// field, which this class does not declare.
		JFinanceServer server = new JFinanceServer ("JFinance Server");
		server.initialize();	
		server.run();			
	}
	
	/**
	 * With no argument, applicationName is not set here and keeps whatever value the parent gives
	 * it.
	 */
	public JFinanceServer () {}
	
	public JFinanceServer (String applicationName) {
		this.applicationName = applicationName;
	}

	@Override
	protected void addMethods() {
		
		// The parent's registrations run first, so the inherited math functions stay available;
		// leaving out this call would expose only the finance classes below.
		super.addMethods();
		
		/* Finance Functions */
		
		// Financial Statements
		rfh.addMethods("AC.finance.fs.", FSFunctions.class);
		
		// Foreign Exchange Model
		rfh.addMethods("AC.finance.fx.", FxFunctions.class);
		
		// Internal Ratings-Based Model
		rfh.addMethods("AC.finance.irb.", IRBFunctions.class);
		// Each IRB sub-model class gets a longer prefix under "AC.finance.irb.", which keeps its
		// functions in a namespace apart from those of IRBFunctions.
		rfh.addMethods("AC.finance.irb.sample.", SampleFunctions.class);
		rfh.addMethods("AC.finance.irb.yts.", YTSFunctions.class);
		rfh.addMethods("AC.finance.irb.cns.", CNSFunctions.class);
		rfh.addMethods("AC.finance.irb.myca.", MYCAFunctions.class);
				
		// Discounts
		rfh.addMethods("AC.finance.discount.", DiscountFunctions.class);

		// Swap
		rfh.addMethods("AC.finance.swap.", SwapFunctions.class);

		// Credit Default Swap (CDS)
		rfh.addMethods("AC.finance.cds.", CDSFunctions.class);

		// CRA
		rfh.addMethods("AC.finance.cra.", CRAFunctions.class);
		
		// DCA
		rfh.addMethods("AC.finance.dca.", DCAFunctions.class);
		
		/* HW Functions */
		
		// Cash-Flow (CF) Model
		rfh.addMethods("AC.finance.cf.", CFFunctions.class);
		// SRM
		rfh.addMethods("AC.finance.srm.", SRMFunctions.class);
		// The SRM parameter and validation classes follow the same scheme, each nested under
		// "AC.finance.srm." next to SRMFunctions.
		rfh.addMethods("AC.finance.srm.params.", SRMParamsFunctions.class);
		rfh.addMethods("AC.finance.srm.validate.", SRMValidateFunctions.class);
		
		// Collateralized Mortgage Obligations (CMO)
		rfh.addMethods("AC.finance.cmo.", CMOFunctions.class);
	}
}
