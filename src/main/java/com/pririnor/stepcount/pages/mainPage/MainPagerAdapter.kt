/*
 * Serves a fixed list of fragments to a pager, with titles provided separately through setTitle.
 */
package com.pririnor.stepcount.pages.mainPage

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MainPagerAdapter(var list : List<Fragment>, fm: FragmentManager?) : FragmentPagerAdapter(fm) {

    private var titles : Array<String>? = null

    override fun getCount() = list.size

    fun setTitle(list : Array<String>) {
        titles = list
    }

    /**
     * setTitle must be called first, and the array needs at least as many entries as list;
     * otherwise this throws.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles!![position]

    override fun getItem(position: Int) = list[position]
}
