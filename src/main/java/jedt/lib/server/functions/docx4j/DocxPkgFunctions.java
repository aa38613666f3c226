/*
 * Server functions in the AC.edit.docx.pkg category read a docx file into a
 * WordprocessingMLPackage and write one back. Both join folder and file name with
 * PathResolver.concatPaths and rethrow failures as ServerException.
 */
package jedt.lib.server.functions.docx4j;

import java.io.File;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.core.utils.resolver.PathResolver;
import jkr.parser.lib.server.exception.ServerException;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;

/**
 * Server functions to load a docx file into a java object of MS Word document, which the docx functions take, and to save it
 */
public class DocxPkgFunctions extends DocxFunctions {

	@XLFunction(
			category = "AC.edit.docx.pkg",
			help = "load the docx file into a java object of MS Word document",
			argHelp = {"folderPath - docx file folder path", "fileName - docx file name"})
	public static WordprocessingMLPackage load(String folderPath, String fileName) throws ServerException {
		try {
			return WordprocessingMLPackage.load(new File(PathResolver.concatPaths(folderPath, fileName)));
		}
		catch(Exception e) {
			// Only the message is kept; the cause and stack trace of e are dropped.
			throw new ServerException(e.getMessage());
		}
	}

	@XLFunction(
			category = "AC.edit.docx.pkg",
			help = "save the java object of MS Word document to the docx file",
			argHelp = {"pkg - java object of MS Word document", "folderPath - docx file folder path", "fileName - docx file name"})
	public static String save(Object pkg, String folderPath, String fileName) throws ServerException {
		// pkg is typed Object, so a value that is not a loaded package, such as null or text, gets
		// this message instead of an exception.
		if(! (pkg instanceof WordprocessingMLPackage)) {
			return "Load the file before saving it";
		}
		try {
			((WordprocessingMLPackage) pkg).save(new File(PathResolver.concatPaths(folderPath, fileName)));
			// The reply names only fileName, not the folder.
			return "Document saved to '" + fileName + "'";
		}
		catch(Exception e) {
			throw new ServerException(e.getMessage());
		}
	}
}
