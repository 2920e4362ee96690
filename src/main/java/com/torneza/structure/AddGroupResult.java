/*
 * Reply that adds a groupId string to the shared BaseResult status fields.
 */
package com.torneza.structure;

public class AddGroupResult extends BaseResult {public String groupId;}
