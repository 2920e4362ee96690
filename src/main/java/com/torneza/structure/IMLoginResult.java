/*
 * IM login response whose data is an IMLoginResultInfo holding token and uc_id.
 */
package com.torneza.structure;

public class IMLoginResult extends IMBaseResultDataInfo<IMLoginResultInfo> {
}
