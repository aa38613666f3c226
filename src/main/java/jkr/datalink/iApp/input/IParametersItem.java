package jkr.datalink.iApp.input;

/**
 * 
 * <p> Title: IParametersItem </p>
 *
 * <p> Description: item of an application window: a panel built from its element of the application xml file </p>
 *
 */
public interface IParametersItem {

}
