/*
 * IM result whose data is a string-to-string map, the same shape as IMAgentUcIdResult.
 */
package com.torneza.structure;

import java.util.Map;

public class IMCustomerUcIdResult extends IMBaseResultDataInfo<Map<String, String>> {
}
