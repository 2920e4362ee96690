/*
 * Shared status base: an int code, two message fields and a login-error flag.
 */
package com.torneza.structure;

import com.torneza.util.Tools;

public class BaseResult {
    public int result;
    public String resultMessage;
    public String resultMsg;
    public boolean isLoginError;//登录异常标示

    /**
     * Returns the trimmed resultMessage, or the trimmed resultMsg when resultMessage is empty.
     */
    public String getResultMessage() {
        return Tools.isEmpty(resultMessage) ? Tools.trim(resultMsg) : Tools.trim(resultMessage);
    }
}
