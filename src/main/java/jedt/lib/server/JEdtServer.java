/*
 * Builds an XLLoop-based server that exposes the XML, SVG and docx helper functions to spreadsheet
 * clients. main names the server, initializes it and then runs it. addMethods keeps the base
 * methods and then adds each helper class under its own "AC.edit." prefix.
 */
package jedt.lib.server;

import jedt.lib.server.functions.docx4j.DocxFldsFunctions;
import jedt.lib.server.functions.docx4j.DocxFunctions;
import jedt.lib.server.functions.docx4j.DocxPkgFunctions;
import jedt.lib.server.functions.docx4j.DocxSdtFunctions;
import jedt.lib.server.functions.docx4j.DocxTblFunctions;
import jedt.lib.server.functions.xml.SvgFunctions;
import jedt.lib.server.functions.xml.XmlFunctions;

import jkr.parser.lib.server.XlloopServer;

public class JEdtServer extends XlloopServer{
	
	
	public JEdtServer() {
		
		
	}
	
	public JEdtServer(String applicationName) {

		this.applicationName = applicationName;
		
	}
	
	/**
	 * main method
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception{
		
		JEdtServer server = new JEdtServer("JEdt Server");
		// initialize is called before run here, the same order ServerConsoleItem uses when it
		// builds this server.
		server.initialize();
		server.run();
		
	}
	
	
	/**
	 * add custom functions from jedt library
	 */
	@Override
	protected void addMethods() {
		
		// Calling the parent first keeps the base methods available next to the custom ones added
		// below.
		super.addMethods();
		rfh.addMethods("AC.edit.xml.", XmlFunctions.class);
		
		rfh.addMethods("AC.edit.svg.", SvgFunctions.class);

		// Each docx helper class gets its own prefix, which matches the category in that class's
		// XLFunction annotations.
		rfh.addMethods("AC.edit.docx.", DocxFunctions.class);
		rfh.addMethods("AC.edit.docx.pkg.", DocxPkgFunctions.class);
		rfh.addMethods("AC.edit.docx.flds.", DocxFldsFunctions.class);
		rfh.addMethods("AC.edit.docx.tbl.", DocxTblFunctions.class);
		rfh.addMethods("AC.edit.docx.sdt.", DocxSdtFunctions.class);

		
	}
	
	


}
