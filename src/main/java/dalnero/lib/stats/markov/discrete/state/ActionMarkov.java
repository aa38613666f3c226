/*
 * Value pair of a mode action and a state action, with equality and hash taken from both so it can
 * key per-action maps.
 */
package dalnero.lib.stats.markov.discrete.state;

import java.util.Objects;

import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;

/**
 * Action (mode action a, state action y); an action made from y alone has mode action 0.
 */
public class ActionMarkov<Y> implements IActionMarkov<Y> {

	protected int a;
	protected Y y;

	public ActionMarkov(Y y) {
		this(0, y);
	}

	public ActionMarkov(int a, Y y) {
		this.a = a;
		this.y = y;
	}

	@Override
	public int getModeAction() {
		return a;
	}

	@Override
	public Y getStateAction() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		// Equal to any IActionMarkov with the same pair, null state actions included, so actions
		// of other classes match as keys too.
		return o instanceof IActionMarkov && ((IActionMarkov<?>) o).getModeAction() == a
				&& Objects.equals(((IActionMarkov<?>) o).getStateAction(), y);
	}

	@Override
	public int hashCode() {
		return 31 * a + Objects.hashCode(y);
	}

	@Override
	public String toString() {
		return "(" + a + "," + y + ")";
	}
}
