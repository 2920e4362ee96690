package com.torneza.util;

/**
 * 圆形图片显示（头像用）
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
