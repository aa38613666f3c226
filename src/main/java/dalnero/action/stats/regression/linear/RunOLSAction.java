/*
 * Runs an ordinary least squares regression when a Swing action fires and fills annotated fields
 * with the results for display. actionPerformed calls setData, runRegression and setTables in that
 * order. setData clears the table container and reads the X matrix and y vector from the stats
 * data container. runRegression hands them to the injected IRegressionLinear with a constant term
 * and runs it. setTables reads fitted values, coefficients, cross-product matrices and summary
 * statistics back into the fields. The three setters must supply the regression, the data
 * container and the table container before the action fires.
 */
package dalnero.action.stats.regression.linear;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import jkr.annotations.aspects.browse.ColNames;
import jkr.annotations.aspects.browse.TableContainer;
import jkr.annotations.aspects.browse.TableEntry;
import jkr.core.utils.converter.Converter;
import jkr.datalink.iApp.input.DataInputType;
import jkr.datalink.iLib.data.component.table.ITableContainer;
import jkr.datalink.iLib.data.stats.IStatsDataContainer;
import jkr.datalink.iLib.data.stats.IStatsDataMatrix;
import jkr.datalink.iLib.data.stats.IStatsDataVector;

import dalnero.iAction.stats.regression.linear.IRunOLSAction;
import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStructureCalculator;
import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStructureCalculator;

public class RunOLSAction 
										extends AbstractAction
										implements IRunOLSAction {

	private static final long serialVersionUID = 1L;

	
	//---
			
	protected  IRegressionLinear 			linearEstimation;
	
	
	
	//Input/output
	
	protected  IStatsDataContainer 							statsDataContainer;
	protected IStatsDataMatrix 									X;
	protected IStatsDataVector 									y;
	
	@TableContainer
	protected  ITableContainer										tableContainer;
	
	@TableEntry(colName = "X", tableNameList = "output")
	@ColNames(id = "Xnames")
	protected List<String>												Xnames;

	@ColNames(id = "XXnames")
	protected List<String>												XXnames;
	
	
	
	@TableEntry(colName = "Xnames", tableNameList = "(X;y;yhat;res)")
	protected List<List<Double>>											mX;
	
	@TableEntry(colName = "y", tableNameList = "(X;y;yhat;res)")
	protected List<Double>													vy;
	
	@TableEntry(colName = "yhat", tableNameList = "(X;y;yhat;res)")
	protected List<Double>													vyhat;

	@TableEntry(colName = "res", tableNameList = "(X;y;yhat;res)")
	protected List<Double>													vres;

	@TableEntry(colName = "slope", tableNameList = "output")
	protected List<Double>												slope;
	
	@TableEntry(colName = "stdev", tableNameList = "output")
	protected List<Double>												stdev;
	
	@TableEntry(colName = "t-stats", tableNameList = "output")
	protected List<Double>												tstats;

	
	@TableEntry(colName = "XXnames", tableNameList = "XX")
	protected List<List<String>>									XX;
	
	@TableEntry(colName = "XXnames", tableNameList = "XXinv")
	protected List<List<String>>								XXinv;
	
	
	@TableEntry(colName = "key", tableNameList = "stats")
	protected List<String>												statsKey;
	
	@TableEntry(colName = "value", tableNameList = "stats")
	protected List<String>												statsValue;
	
	
	
	
	protected String															yname;

	
	protected IMatrixCalculator 						matrixCalculator = new MatrixCalculator();
	protected IMatrixStructureCalculator 		matrixStructureCalculator = new MatrixStructureCalculator();
	
	
	
	
	
	/**
	 * Collaborators arrive through the setters, not the constructor, so a fresh instance cannot
	 * run until all three are set.
	 */
	public RunOLSAction(){
		;
	}


	
	
	
	@Override
	public void setLinearEstimation(IRegressionLinear linearEstimation) {
		this.linearEstimation = linearEstimation;
	}

	@Override
	public void setStatsDataContainer(IStatsDataContainer statsDataContainer) {
		this.statsDataContainer = statsDataContainer;
	}

	@Override
	public void setTableContainer(ITableContainer tableContainer) {
		this.tableContainer = tableContainer;
	}

	
	
	/**
	 * The order matters: runRegression needs the data that setData loads, and setTables reads
	 * results that only exist after runRegression.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		setData();
		runRegression();
		setTables();
	}
	

	
	
	
	
	protected void setData(){
		tableContainer.deleteAll();
		
		X = (IStatsDataMatrix) statsDataContainer.getElement("", DataInputType.X.getLabel());
		// When no X element is found, mX keeps its earlier value, so a later run reuses the matrix
		// from a previous one, or null on the first run; the same holds for vy below.
		if(X != null){
			mX = matrixStructureCalculator.copy_X(X.getMatrix());
		}
		
		y = (IStatsDataVector) statsDataContainer.getElement("", DataInputType.y.getLabel());
		if(y != null){
			vy = matrixStructureCalculator.copy_x(y.getVector());
		}
	}

	
	protected void runRegression(){
		
		//input
		linearEstimation.setX(mX);
		linearEstimation.setY(vy);
		// Asks the estimator for an intercept; setTables labels that extra coefficient "const".
		linearEstimation.setParameter("include-const", true);

		
		//estimate
		linearEstimation.set();
		// set comes before estimate and doStatistics after it, so the statistics read in setTables
		// belong to this fit.
		linearEstimation.estimate();
		linearEstimation.doStatistics(true, true);
	}
	

	
	protected void setTables(){
		//basic objects
		vres = linearEstimation.getResiduals();
		vyhat = linearEstimation.getYhat();
		
		// X must be non-null here even though setData tolerates a missing X element.
		Xnames = matrixStructureCalculator.copy_x(X.getColNames());
		// For columns a and b, Xnames becomes [const, a, b], lining the names up with the
		// coefficient lists read next.
		Xnames.add(0, "const");

		
		//outputs
		slope = linearEstimation.getSlope();
		stdev = linearEstimation.getStDev();
		tstats = linearEstimation.getTstats();

		
		//matrix
		XXnames = matrixStructureCalculator.copy_x(Xnames);
		// XXnames gets one more leading header, for example [column name, const, a, b], for the
		// label column of the XX and XXinv tables.
		XXnames.add(0, "column name");

		//XX matrix
		XX = Converter.dblToString(linearEstimation.getXX(), 4,  false, false);
		// Inserting Xnames as the first row gives the 4-decimal matrix a header row of variable
		// names.
		XX.add(0, Xnames);

		
		//inverted XX matrix
		XXinv = Converter.dblToString(linearEstimation.getXXinv(), 4,  false, false);
		XXinv.add(0, Xnames);

		
		//statistics
		statsKey = new ArrayList<String>();
		statsKey.add("sample size");
		statsKey.add("R2");
		statsKey.add("MSE");
		statsKey.add("max |res|");
		statsKey.add("sigma");
		statsKey.add("SSE");
		statsKey.add("SSR");
		statsKey.add("SST");
		
		

		statsValue = new ArrayList<String>();
		// The sample size becomes text by string concatenation; the remaining values go through
		// Converter with 5 digits.
		statsValue.add(linearEstimation.getN() + "");
		statsValue.add(Converter.dblToString(linearEstimation.getR2(), 5,  false));
		statsValue.add(Converter.dblToString(linearEstimation.getMSE(), 5,  false));
		statsValue.add(Converter.dblToString(linearEstimation.getMaxAbsoluteResidual(), 5,  false));
		statsValue.add(Converter.dblToString(linearEstimation.getS(), 5,  false));
		statsValue.add(Converter.dblToString(linearEstimation.getSSE(), 5,  false));
		statsValue.add(Converter.dblToString(linearEstimation.getSSR(), 5,  false));
		statsValue.add(Converter.dblToString(linearEstimation.getSST(), 5,  false));

	}
	
}
