package torralia.finance.FSTP.iLib.fsa.converter;

import java.util.Date;

/**
 * Converts spreadsheet cells to strings, numbers and dates; a cell that does not convert gives the
 * default passed in.
 */
public interface IConverterBasic {

	public String toString(Object x, String xnull);
	public String[] toString(Object[] x, String xnull);

	public Double toDouble(Object x, Double xnull);
	public Double[] toDouble(Object[] x, Double xnull);
	public Double[][] toDouble(Object[][] x, Double xnull);

	public Date toDate(Object x, Date xnull);
	public Date[] toDate(Object[] x, Date xnull);

	public int toInt(Object x, int xnull);
}
