/*
 * Request naming one viewHouseDelId by int, with a free-text description.
 */
package com.torneza.structure;

public class CancelLookRequestInfo {
    public int viewHouseDelId;
    public String description;
}
