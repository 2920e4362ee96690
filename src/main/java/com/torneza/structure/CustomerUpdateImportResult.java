/*
 * Import reply: result code, message and a list of Integer customerIds.
 */
package com.torneza.structure;

import java.util.List;

/**
 * 客户更新--导入集
 *
 */
public class CustomerUpdateImportResult {
    public int result;
    public String resultMessage;
    public List<Integer> customerIds;
}
