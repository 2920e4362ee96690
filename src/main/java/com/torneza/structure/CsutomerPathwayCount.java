/*
 * Reply with its own result code and message plus three int counts.
 */
package com.torneza.structure;

public class CsutomerPathwayCount {
    public int result;
    public String resultMessage;
    public int searchCount;
    public int attentionCount;
    public int allCount;
}
