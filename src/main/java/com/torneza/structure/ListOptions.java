/*
 * One selectable option, with a key, a value and a display order, all strings.
 */
package com.torneza.structure;

public class ListOptions {
	public String displayOrder;
	public String key;
	
	public String value;
	
}
