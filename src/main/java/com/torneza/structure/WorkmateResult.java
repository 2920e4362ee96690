/*
 * Result wrapper that adds a list of workmate rows to the BaseResult fields.
 */
package com.torneza.structure;

import java.util.List;

public class WorkmateResult extends BaseResult{
	public List<WorkmateInfo> mobileWorkmateForms;
}
