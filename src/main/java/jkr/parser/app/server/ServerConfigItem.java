package jkr.parser.app.server;

import jkr.datalink.app.input.ParametersItem;

/**
 * Server configuration item: the server port field of the console window
 */
public class ServerConfigItem extends ParametersItem {

}
