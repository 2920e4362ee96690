/*
 * Request holding an int userId and a search string.
 */
package com.torneza.structure;

public class DynamicRequestInfo {
    public int userId;
    public String searchStr;
}
