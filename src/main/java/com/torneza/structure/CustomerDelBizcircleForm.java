/*
 * Serializable bizcircle entry whose id, name and delBizId are all strings; it also carries
 * BaseResult status fields.
 */
package com.torneza.structure;

import java.io.Serializable;

/**
 * 商圈形象集合
 *
 */
public class CustomerDelBizcircleForm extends BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public String bizcircleId;
    public String bizcircleName;
    public String delBizId;
}
