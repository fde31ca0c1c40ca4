/*
 * Wraps a Hashtable so callers can take all stored values as one array.
 */
package com.renderedideas.platform;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A keyed table whose values come back as an array.
 */
public class KeyTable {

	private Hashtable table = new Hashtable();

	public Object get(Object key)
	{
		return table.get(key);
	}

	public void put(Object key, Object value)
	{
		table.put(key, value);
	}

	public Object[] values()
	{
		// The array is sized from the table's count and filled in the Hashtable's enumeration
		// order, which is not the order of insertion.
		Object[] values = new Object[table.size()];
		Enumeration e = table.elements();
		for (int i = 0; i < values.length; i++)
			values[i] = e.nextElement();
		return values;
	}
}
