package jkr.datalink.iAction.database.mysql;

import jkr.datalink.iAction.database.ISqlAction;

/**
 * Runs SQL on a MySQL-protocol server.
 */
public interface IMySqlQueryAssistant extends ISqlAction {
}
