/*
 * Pushed-house entry holding a raw dynamicContent string, a house id, four int room counts, size,
 * status and double prices. Resblock name, title image and orientation are kept as text. Nothing
 * here builds dynamicContent from the other fields.
 */
package com.torneza.structure;

public class CustomerPushDynamic {
    public String dynamicContent;// 1,"推荐了"+"<font color=\"red\">"+${operatName!}+"</font>"+"的房子给"+${toName!}+${bedroomAmount!}+"室"+${parlorAmount!}+"厅"+${toiletAmount!}+"卫"+"/"+${cookroomAmount!}+"厨"+${buildSize!}+"平方"+${orientation!}+${resblockName!}+${totalPrice!}+${unitPrice!}}
    public int houseDelId;
    public double buildSize;
    public int bedroomAmount;
    public int parlorAmount;
    public int toiletAmount;
    public int cookroomAmount;
    public String resblockName;
    public String titleImage;
    public int status;
    public double totalPrice;
    public double unitPrice;
    public String orientation;
}
