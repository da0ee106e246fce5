// Stand-in for the ORM's query that DataSupport.where returns: it keeps the conditions until find
// runs them against the model's table.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery
{
	/** The where clause first, then the values for its "?" */
	private final String[] conditions;

	ClusterQuery(String[] conditions)
	{
		this.conditions = conditions;
	}

	/** Rows of the model's table that match, as new model objects */
	public <T> List<T> find(Class<T> modelClass)
	{
		return DataSupport.query(modelClass, conditions, null, null);
	}
}
