package jkr.datalink.iApp.input;

/**
 * 
 * <p> Title: IParametersItem </p>
 *
 * <p> Description: item of an application window: a panel built from its element of the application xml file </p>
 *
 */
public interface IParametersItem {

	/**
	 * build the panel of the item from its element
	 */
	void setApplicationItem();

	/**
	 * run the item once its window is shown
	 */
	void runApplicationItem();
}
