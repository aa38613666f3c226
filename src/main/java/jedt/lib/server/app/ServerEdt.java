package jedt.lib.server.app;

import java.util.Arrays;
import java.util.List;

import jedt.lib.server.JEdtServer;

import jkr.core.app.ApplicationFactory;
import jkr.parser.app.server.Server;

/**
 * 
 * <p> Title: ServerEdt </p>
 *
 * <p> Description: Java Edt server to call services from Excel or Matlab </p>
 * 
 *
 *
 */

public class ServerEdt extends Server {

	/**
	 * {@link ServerEdt} constructor
	 */
	public ServerEdt() {
		
	}

	/**
	 * main method
	 * 
	 * @param args
	 */
	public static void main(String[] args){		
		
		// without graphical user interface
		if(args != null && args.length == 1 && args[0].equals("0")) {
			
			try {
				JEdtServer server = new JEdtServer();
				server.initialize();
				server.run();
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return;
		}
		
		// create parameters for application generation
		
		// define xml file of the application 
		String xmlFile = "resources/jedt/server/server.xml";
		// define properties file (variables)
		String propertiesFile = "resources/jedt/server/server.properties"; 
		// define resources
		List<String> resources = null;
		// path to the folder with the log files
		String folder = null;
		// DO NOT change the default configuration 
		boolean cleanPackage = false;
		
		// console items
		List<String> items = Arrays.asList(new String[] {"Console#ServerConsoleItem"});

		// create application
		ApplicationFactory.runApplication(xmlFile, propertiesFile, resources, folder, null, items, cleanPackage);			
		
	}
	
}
