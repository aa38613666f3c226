package jkr.datalink.iAction.file.save;

/**
 * Action that saves a file.
 */
public interface ISaveFile {
}
