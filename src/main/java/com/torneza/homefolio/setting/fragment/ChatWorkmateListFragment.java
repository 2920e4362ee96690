/*
 * Workmate chat tab fragment; adds nothing to the base fragment it extends.
 */
package com.torneza.homefolio.setting.fragment;

import com.torneza.base.BaseFragment;

public class ChatWorkmateListFragment extends BaseFragment {
}
