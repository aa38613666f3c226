/*
 * Adds no members to the calibration contract; it only gives Vasicek calibrations their own type.
 */
package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.calibration.model;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.calibration.ICalibrationSRM;

public interface ICalibrationVasicek extends ICalibrationSRM {

}
