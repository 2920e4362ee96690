/*
 * One house entry: size and prices as doubles, room counts and operType as ints, and names, image,
 * time and orientation as strings.
 */
package com.torneza.structure;

public class CustomerAttentionDynamic {
    public int houseDelId;
    public double buildSize;
    public int bedroomAmount;
    public int parlorAmount;
    public int operType;
    public String resblockName;
    public String titleImage;
    public String createdTime;
    public double totalPrice;
    public double unitPrice;
    public String orientation;


}
