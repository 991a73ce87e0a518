/*
 * Stand-in for LitePal's org.litepal.crud.ClusterQuery: the result of DataSupport.where(...).
 */
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

/**
 * A where clause and its arguments, waiting for the model class to query.
 */
public class ClusterQuery {
	final String selection;
	final String[] args;

	ClusterQuery(String[] conditions) {
		selection = conditions.length > 0 ? conditions[0] : null;
		args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
	}

	/** Rows of the model's table matching the clause, in id order; never null. */
	public <T> List<T> find(Class<T> modelClass) {
		return DataSupport.query(modelClass, selection, args, null);
	}
}
