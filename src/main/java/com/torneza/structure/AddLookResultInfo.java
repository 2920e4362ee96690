package com.torneza.structure;

/**
 * This field hides BaseResult.resultMessage; getResultMessage reads the inherited one, not this.
 */
public class AddLookResultInfo extends BaseResult {
    public String resultMessage;
}
