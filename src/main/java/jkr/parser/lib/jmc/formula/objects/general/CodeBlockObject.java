package jkr.parser.lib.jmc.formula.objects.general;

import jkr.parser.iLib.math.code.ICodeBlock;

/**
 * A code block passed as a value, e.g. as a map key.
 */
public class CodeBlockObject {

	protected ICodeBlock codeBlock;

	public CodeBlockObject(ICodeBlock codeBlock) {
		this.codeBlock = codeBlock;
	}

	public ICodeBlock getCodeBlock() {
		return codeBlock;
	}
}
