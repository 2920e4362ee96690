/*
 * Result type adding nothing to BaseResult; it carries only the shared status fields.
 */
package com.torneza.structure;

public class AddLookResultInfo extends BaseResult {
}
