package dalnero.iLib.stats.markov.factory.diffusion.R1.model;

/**
 * Library of named diffusion models.
 */
public interface IDiffusionModelLibrary {
}
