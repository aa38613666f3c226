package dalnero.lib.server.xlloop.functions.stats.vecm;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.stats.regression.var.ISUR;
import dalnero.iLib.stats.regression.var.IVARX;
import dalnero.iLib.stats.regression.vecm.IVECM;
import dalnero.iLib.stats.regression.vecm.factory.IFactoryVECM;
import dalnero.iLib.stats.sample.ISample;
import dalnero.lib.jmc.objects.stats.regression.var.OutputSUR;
import dalnero.lib.jmc.objects.stats.regression.var.OutputSampleSUR;
import dalnero.lib.jmc.objects.stats.regression.var.OutputVARX;
import dalnero.lib.jmc.objects.stats.regression.vecm.OutputVECM;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.stats.regression.vecm.factory.FactoryVECM;

/**
 * Class to provide XLLoop functions for VECM.
 *
 */

public class VecmFunctions extends JMathFunctions {

  /*- Keys */
  public static final String KEY_IS_COEFF_SET = "is-coeff-set";
  
  /**
   * Values under these keys are read as Numbers, and any value above 0 means yes. A missing key
   * means no.
   */
  public static final String KEY_DATA_ORDER_REVERSE = "data-order-reverse";
  
  public static final String KEY_COINT_SAMPLE_STD_OUT = "cointegration-sample-std-out";

  public static final String KEY_COINT_SAMPLE_REG_OUT = "cointegration-sample-reg-out";

  public static final String KEY_COINT_SAMPLE_REG_RES = "cointegration-sample-reg-res";

  public static final String KEY_VARX_SAMPLE_STD_OUT = "varx-sample-std-out";

  public static final String KEY_VARX_SAMPLE_REG_OUT = "varx-sample-reg-out";

  public static final String KEY_VARX_SAMPLE_REG_RES = "varx-sample-reg-res";

  /*- Matrix calculator */

  protected static IMatrixCalculator matrixCalculator = new MatrixCalculator();
  
  /**
   * Build VECM model.
   * 
   * @param YEC - endogenous variables in cointegrating equations
   * @param yidsEC - names of endogenous variables in cointegrating equations
   * 
   * @param XEC - exogenous variables in cointegrating equations
   * @param xidsEC - names of exogenous variables in cointegrating equations
   * 
   * @param xvarsIndicatorEC - two-dimensional list that models which exogenous variables are used as explanatory variables in each YEC[i] equation
   * 
   * @param cIndicator - a one-dimensional array that models regression constants
   * 
   * @param Y - two-dimensional list that models endogenous variables described by an nxm array
   * @param yids - names of endogenous variables
   * @param yvarIndicator - two-dimensional list that models which lagged Y variables are used as explanatory variables
   * 
   * @param X - two-dimensional list that models exogenous variables described by an nxk array
   * 
   * @param xids - names of exogenous variables
   * @param xvarIndicator - two-dimensional list that models which exogenous variables are used as explanatory variables in each Y[i] equation
   * 
   * @param i0 - number of rows to skip in the data range
   * 
   * @param muX - steady state of the exogenous variables

   * @param EC2Varx - mapping that specifies which cointegrating equations are added through error-correction term
   * to the VARX equations
   * 
   * @param params - varx parameters:
   * <ul>
   * <li> is-coeff-set - indicates if the coefficients are set,</li>
   * <li> data-order-reverse (0) - indicates if the order of the data rows should be reversed,</li>
   * </ul>
   * where both values are numbers (0 - no, >0 - yes).
   * 
   * @return VECM model, or null if it could not be built.
   * 
   * @throws ServerException
   */
  @XLFunction (
      category="AC.stats.varx",
      help="run simplified vector error-correction model (vecm)",
      argHelp={
      "YEC - endogenous variables in cointegrating equations",
      "yidsEC - names of endogenous variables in cointegrating equations",
      "XEC - exogenous variables in cointegrating equations",
      "xidsEC - names of exogenous variables in cointegrating equations",
      "xvarsIndicatorEC - two-dimensional list that models which exogenous variables are used as explanatory variables in each YEC[i] equation",
      "cIndicator - a one-dimensional array that models regression constants",
      "Y - two-dimensional list that models endogenous variables described by an nxm array",
      "yids - names of endogenous variables",
      "yvarIndicator - two-dimensional list that models which lagged Y variables are used as explanatory variables",
      "X - two-dimensional list that models exogenous variables described by an nxk array",
      "xids - names of exogenous variables",
      "xvarIndicator - two-dimensional list that models which exogenous variables are used as explanatory variables in each Y[i] equation",
      "i0 - number of rows to skip in the data range",
      "muX - steady state of the exogenous variables",
      "EC2Varx - mapping that specifies which cointegrating equations are added through error-correction term to the VARX equations",
      "params - varx parameters",
      })
  public static IVECM build(List<List<Double>> YEC, List<String> yidsEC, List<List<Double>> XEC, 
      List<String> xidsEC, List<List<Double>> xvarsIndicatorEC, List<Double> cIndicator, List<List<Double>> Y, List<String> yids, 
      List<List<Double>> yvarIndicator, List<List<Double>> X, List<String> xids, List<List<Double>> xvarIndicator,
      Number i0, List<Double> muX, Map<String,String> EC2Varx, Map<String, Object> params) throws ServerException {
   
    try { 
      
      IFactoryVECM factory = new FactoryVECM();
      
      /*- Coefficients */
      boolean isCoeffSet = params.containsKey(KEY_IS_COEFF_SET) ? ((Number)params.get(KEY_IS_COEFF_SET)).intValue() > 0 : false;
       
      // A non-Number value throws ClassCastException here, which is caught below and turns the
      // result into null.
      boolean orderReverse = params.containsKey(KEY_DATA_ORDER_REVERSE) ? ((Number)params.get(KEY_DATA_ORDER_REVERSE)).intValue() > 0 : false;
      
      // This runs before the transposes, so it reverses observation (row) order only, not the
      // values within a row. Collections.reverse changes the caller's lists in place, and an
      // unmodifiable list throws, so null is returned.
      if (orderReverse) {
        Collections.reverse(XEC);
        Collections.reverse(YEC);
        Collections.reverse(X);
        Collections.reverse(Y);
      }
      
      // Each input arrives as rows of observations and is turned into one list per variable. For
      // example, 100 rows by 3 columns becomes 3 lists of 100.
      XEC = matrixCalculator.transpose_A(XEC);
      YEC = matrixCalculator.transpose_A(YEC);
      X = matrixCalculator.transpose_A(X);
      Y = matrixCalculator.transpose_A(Y);
      
      // i0 is truncated by intValue, so 2.7 skips 2 rows.
      IVECM vecm = factory.buildVECM(YEC, yidsEC, XEC, xidsEC,
          xvarsIndicatorEC, cIndicator, Y, yids, yvarIndicator, X, xids, xvarIndicator, i0.intValue(), muX, EC2Varx, isCoeffSet, true);
      
      return vecm;
      
    } catch (Exception e) {
     
      // Any failure, including a bad params entry, ends as a printed stack trace and a null result
      // instead of a thrown exception.
      e.printStackTrace();
      
      return null;
    }
    
  }
  
  /**
   * Returns null when obj is not an IVECM, and also on any exception, including a null key.
   */
  @XLFunction (
      category="AC.stats.varx",
      help="Get VAR-X output obejct referred by the key",
      argHelp={
      "out - VARX output object",
      "key - putput field reference key",
      "params - additional parameters used to specify the output object",
      })
  public static Object get(Object obj, String key, Map<String, Object> params) {
    
    try {
      
      if (!(obj instanceof IVECM)) {
        return null;
      }
      
      // The output wrappers are rebuilt on every call, and nothing is kept between calls.
      OutputVECM outVECM = new OutputVECM(8);
      outVECM.setVECM((IVECM)obj);
      
      OutputSUR outSUR = outVECM.getOutputSUR();
      OutputVARX outVARX = outVECM.getOutputVARX();
      
      ISUR sur = outSUR.getRegressionSUR();
      IVARX varx = outVARX.getRegressionVARX();
      
      // Both sample wrappers are built before the key is examined, even when the key falls through
      // to getOutputObject.
      OutputSampleSUR outSmplSUR = new OutputSampleSUR(sur);
      OutputSampleSUR outSmplVARX = new OutputSampleSUR(varx);
      
      // These four keys are checked first, so they hide any same-named field served by
      // getOutputObject.
      if (key.equals(KEY_COINT_SAMPLE_STD_OUT)) {
        ISample<String,Object> sample = outSmplSUR.getStdOutputSample();
        return sample;
      }
      if (key.equals(KEY_COINT_SAMPLE_REG_OUT)) {
        ISample<String,Object> sample = outSmplSUR.getRegOutputSample();
        return sample;
      }
      if (key.equals(KEY_VARX_SAMPLE_STD_OUT)) {
        ISample<String,Object> sample = outSmplVARX.getStdOutputSample();
        return sample;
      }
      if (key.equals(KEY_VARX_SAMPLE_REG_OUT)) {
        ISample<String,Object> sample = outSmplVARX.getRegOutputSample();
        return sample;
      }
      
      // Every other key is resolved by OutputVECM, and its result, possibly null, is returned
      // unchanged.
      Object value = outVECM.getOutputObject(key);
      
      return value;
      
    } catch (Exception e) {
     
      e.printStackTrace();
      
      return null;
    }
    
  }

}
