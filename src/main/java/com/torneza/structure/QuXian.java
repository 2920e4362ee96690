/*
 * An entity with id, code, name, short name, display order, extension code, comments, parent and
 * sub-codes, all strings. The two-argument constructor sets only entityCode and entityName and
 * leaves the rest null.
 */
package com.torneza.structure;

public class QuXian {     

	public QuXian() {
		super();
	}
	
	public QuXian(String entityCode, String entityName) {
		this.entityCode = entityCode;
		this.entityName = entityName;
	}

	public String entityId;
	public String entityCode;
	public String entityName;
	public String shortName;
	public String displayOrder;
	public String extensionCode;
	public String comments;
	public String parentEntity;
	public String parentCode;
	public String subCodes;
	
	
}
