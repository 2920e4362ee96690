/*
 * Wraps the list of DynamicGroupSetting groups; the list starts null.
 */
package com.torneza.structure;

import java.util.List;

public class DynamicSetting {
    public List<DynamicGroupSetting> settingList;
}
