package jkr.parser.lib.server.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import jkr.core.utils.data.DateUtils;

public class ServerParser {

	/**
	 * A copy of the values where a number whose key has a format is written as text in it: a date
	 * pattern (y, M or d in it) formats the date of a spreadsheet date number, any other a
	 * DecimalFormat pattern. Other values are kept.
	 */
	public static Map<Object, Object> parse(Map<Object, Object> flds, Map<Object, String> fmts) {
		Map<Object, Object> _flds = new LinkedHashMap<>(flds);
		for(Map.Entry<Object, Object> fld : _flds.entrySet()) {
			String fmt = fmts == null ? null : fmts.get(fld.getKey());
			if(fmt != null && fld.getValue() instanceof Number) {
				double x = ((Number) fld.getValue()).doubleValue();
				fld.setValue(fmt.matches(".*[yMd].*") ? new SimpleDateFormat(fmt).format(DateUtils.convertNumberExcelToDateJava(x))
						: new DecimalFormat(fmt).format(x));
			}
		}
		return _flds;
	}
}
