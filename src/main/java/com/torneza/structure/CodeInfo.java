/*
 * Minimal holder for one int result code, without any BaseResult message fields.
 */
package com.torneza.structure;

public class CodeInfo {
    public int result;
}
