package dalnero.iLib.stats.sample.calculator;

/**
 * Sample calculator whose statistics are stored as forecasts.
 */
public interface ICalculatorForecastSample extends ICalculatorSample {

}
