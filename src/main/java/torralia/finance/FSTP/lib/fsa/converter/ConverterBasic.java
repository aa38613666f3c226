package torralia.finance.FSTP.lib.fsa.converter;

import java.util.Date;

import torralia.finance.FSTP.iLib.fsa.converter.IConverterBasic;

import jkr.parser.lib.server.utils.ServerConverter;

/**
 * Cell conversions of the server's converter (numbers from text, dates from Excel serials or text).
 */
public class ConverterBasic implements IConverterBasic {

	@Override
	public String toString(Object x, String xnull) { return ServerConverter.toString(x, xnull); }

	@Override
	public String[] toString(Object[] x, String xnull) { return ServerConverter.toString(x, xnull); }

	@Override
	public Double toDouble(Object x, Double xnull) { return ServerConverter.toDouble(x, xnull); }

	@Override
	public Double[] toDouble(Object[] x, Double xnull) { return ServerConverter.toDouble(x, xnull); }

	@Override
	public Double[][] toDouble(Object[][] x, Double xnull) { return ServerConverter.toDouble(x, xnull); }

	@Override
	public Date toDate(Object x, Date xnull) { return ServerConverter.toDate(x, xnull); }

	@Override
	public Date[] toDate(Object[] x, Date xnull) { return ServerConverter.toDate(x, xnull); }

	/**
	 * The integer part of the number the cell converts to.
	 */
	@Override
	public int toInt(Object x, int xnull) {
		Double _x = ServerConverter.toDouble(x, null);
		return _x == null ? xnull : _x.intValue();
	}
}
