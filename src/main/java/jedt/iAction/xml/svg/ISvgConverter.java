package jedt.iAction.xml.svg;

import java.util.List;

public interface ISvgConverter {
	
	/** set the ranges for the vertical axis **/
    public void setVerticalAxisRange(double vMin, double vMax);
    
    /** load the svg file and process paths in the svg file */
    public void loadSvgFile(String fileName);

    /** return the polyline data of the svg file */
    public List<List<Double>> getPolylineData();

    /** return the x grid data of the svg file */
    public List<Double> getXGrid();
    
    public int getHeight();
    
    public int getY();
    
}
