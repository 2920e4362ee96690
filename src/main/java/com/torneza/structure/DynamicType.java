/*
 * Display item for one dynamic type: an int icon, text fields for type, content and label, plus
 * unread count, latest id, image url and date.
 */
package com.torneza.structure;

public class DynamicType {

    public DynamicType() {

    }

    /**
     * Sets only the first four fields; unReadCount, latestNewsID, dynamicImageUrl and dynamicDate
     * stay null until assigned.
     */
    public DynamicType(int dynamicIcon, String dynamicType,
                       String dynamicContent, String dynamicLabel) {
        super();
        this.dynamicIcon = dynamicIcon;
        this.dynamicType = dynamicType;
        this.dynamicContent = dynamicContent;
        this.dynamicLabel = dynamicLabel;
    }

    public int dynamicIcon;
    public String dynamicType;
    public String dynamicContent;
    public String dynamicLabel;
    public Integer unReadCount;
    public String latestNewsID;
    public String dynamicImageUrl;

    public String dynamicDate;
}
