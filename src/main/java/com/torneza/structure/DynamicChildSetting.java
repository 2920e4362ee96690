/*
 * Named child setting whose isOpen flag starts true.
 */
package com.torneza.structure;

public class DynamicChildSetting {

    public String childSettingName;
    public boolean isOpen = true;

}
