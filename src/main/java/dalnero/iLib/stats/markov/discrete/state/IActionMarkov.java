package dalnero.iLib.stats.markov.discrete.state;

/**
 * Action of a controlled Markov tree: a mode action (drives mode transitions) and a state action
 * (drives state transitions). Equal when both parts are equal.
 */
public interface IActionMarkov<Y> {

	int getModeAction();

	Y getStateAction();
}
