/*
 * IM result whose data is a string-to-string map, the same shape as IMCustomerUcIdResult.
 */
package com.torneza.structure;

import java.util.Map;

public class IMAgentUcIdResult extends IMBaseResultDataInfo<Map<String, String>> {
}
