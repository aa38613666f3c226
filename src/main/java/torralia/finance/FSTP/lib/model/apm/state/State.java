package torralia.finance.FSTP.lib.model.apm.state;

import dalnero.lib.stats.markov.diffusion.state.R1.StateDiffusionCtrlR1;

/**
 * A state (node) of a firm's asset value process: a controlled diffusion node whose state is the
 * asset value.
 */
public class State extends StateDiffusionCtrlR1 {
}
