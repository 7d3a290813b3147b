/*
 * Lists reports in a vertical RecyclerView with dividers, fed by a ReportAdapter built on this
 * fragment's own ReportPresenter. onCreateView sets up the list once, and updateUI replaces the
 * adapter so the list is bound again from the presenter's current state.
 */
package com.pririnor.stepcount.pages.reportPage

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pririnor.stepcount.R
import com.umeng.analytics.MobclickAgent

class ReportListFrag : Fragment() {

    var mReportAdapter: ReportAdapter? = null

    var mReportPresenter: ReportPresenter = ReportPresenter()

    var mListView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.frag_report_list, container, false)

        mListView = view.findViewById(R.id.chart_list)

        val linearLayoutManager = LinearLayoutManager(context)
        mListView!!.layoutManager = linearLayoutManager
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        mListView!!.addItemDecoration(dividerItemDecoration)

        mReportAdapter = ReportAdapter(mReportPresenter)
        mListView!!.adapter = mReportAdapter

        return view

    }

    /**
     * A new adapter forces a full rebind. The safe call makes this do nothing before onCreateView
     * has run.
     */
    fun updateUI() {
        mReportAdapter = ReportAdapter(mReportPresenter)
        mListView?.adapter = mReportAdapter

    }

    /**
     * Page analytics: a start here pairs with the end in onPause.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("ReportList")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("ReportList")
    }

}
