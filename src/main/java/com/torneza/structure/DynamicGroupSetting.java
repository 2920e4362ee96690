/*
 * Named settings group. Its child list starts empty, never null, and isOpen starts true.
 */
package com.torneza.structure;

import java.util.ArrayList;
import java.util.List;

public class DynamicGroupSetting {

    public String groupSettingName;
    public List<DynamicChildSetting> childSettings = new ArrayList<DynamicChildSetting>();
    public boolean isOpen = true;

}
