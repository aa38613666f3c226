/*
 * Adds one flag setter, setThetaZero, to the calibration contract; everything else comes from the
 * extended interface.
 */
package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.calibration.model;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.calibration.ICalibrationSRM;

public interface ICalibrationHWVasicek extends ICalibrationSRM {

	/**
	 * Set whether theta is zero
	 * 
	 * @param _thetaZero
	 */
	public void setThetaZero(boolean _thetaZero);

}
