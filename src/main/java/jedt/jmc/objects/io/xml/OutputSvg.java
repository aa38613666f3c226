package jedt.jmc.objects.io.xml;

import java.util.List;

import jedt.iAction.xml.svg.ISvgConverter;

import jkr.parser.lib.jmc.formula.objects.OutputObject;

/**
 * Output object
 * 
 * 
 *
 */
public class OutputSvg extends OutputObject {	
	
	// the SVG converter interface
	private ISvgConverter svgConverter;
		
	public static final String KEY_POLILINES = "polylines";
	public static final String KEY_XGRID = "xgrid";
	public static final String KEY_HEIGHT = "height";
	public static final String KEY_Y = "y";

		
	/**
	 * empty constructor
	 */
	public OutputSvg() {
		
	}
	
	/**
	 * constructor
	 */
	public OutputSvg(ISvgConverter svgConverter) {
		this.svgConverter = svgConverter;
	}
	
	/**
	 * set the {@link ISvgConverter} interface
	 * 
	 * @param svgConverter
	 */
	public void setSvgConverter(ISvgConverter svgConverter) {
		this.svgConverter = svgConverter;
	}
	
	
	@Override
	protected Object getOutputObject(int level, String key, Object obj) {
					
		// get the polylines data
		if(key.equals(KEY_POLILINES)) {
			List<List<Double>> data = this.svgConverter.getPolylineData();
			List<List<Object>> _data = replace(data, Double.NaN, "");
			return _data;
		}
		
		// get the x-grid data
		if(key.equals(KEY_XGRID)) {
			List<Double> xgrid = this.svgConverter.getXGrid();
			return xgrid;
		}
		
		// get the height data
		if(key.equals(KEY_HEIGHT)) {
			int height = this.svgConverter.getHeight();
			return height;
		}
		
		// get the y data
		if(key.equals(KEY_Y)) {
			int y = this.svgConverter.getY();
			return y;
		}

	    return null;
	
	}
	
	
}
