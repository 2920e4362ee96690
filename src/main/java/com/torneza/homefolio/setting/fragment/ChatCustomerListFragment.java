/*
 * Customer chat tab fragment; inherits the workmate fragment unchanged, adding nothing.
 */
package com.torneza.homefolio.setting.fragment;

public class ChatCustomerListFragment extends ChatWorkmateListFragment {
}
