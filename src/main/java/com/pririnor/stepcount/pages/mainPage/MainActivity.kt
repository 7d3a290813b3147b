/*
 * Hosts the app's three pages (today, report and more) in a swipeable pager with tabs, and owns
 * the single TodayPresenter. On creation the presenter loads today's data, shows the permission
 * dialog once, and registers a receiver that onDestroy unregisters. Selecting a page refreshes
 * that page's fragment. A floating menu, shown only on the first tab, opens achievements or
 * history, resets step data after confirmation, or quits. The step service is started on every
 * onStart.
 */
package com.pririnor.stepcount.pages.mainPage

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.beef.shadow.Shadow
import com.pririnor.stepcount.R
import com.pririnor.stepcount.dialog.FirstPermissionDialog
import com.pririnor.stepcount.pages.achievementsPage.AchievementsActivity
import com.pririnor.stepcount.pages.reportPage.ReportListFrag
import com.pririnor.stepcount.pages.settingPage.HistoryActivity
import com.pririnor.stepcount.pages.settingPage.SettingFrag
import com.pririnor.stepcount.pages.todayPage.TodayFrag
import com.pririnor.stepcount.pages.todayPage.TodayPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), TabLayout.OnTabSelectedListener {

    // Created in onCreate before initView, which relies on it with non-null assertions, and shared
    // with the today fragment.
    private var mTodayPresenter: TodayPresenter? = null
    // Tab order must match the fragment list and the positions handled in onPageSelected: 0 today,
    // 1 report, 2 more.
    private val mTitles = arrayOf("今天", "报告", "更多")
    private var mAdapter : MainPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mTodayPresenter = TodayPresenter()
        initView()
        initData()
        //if first call the this activity, to check the permission
        if (!mTodayPresenter!!.isShowPermissionDialog()) {
            FirstPermissionDialog(this@MainActivity).show()
            mTodayPresenter!!.setShowPermissionDialog()
        }
        mTodayPresenter?.registerReceiver(this@MainActivity)
    }

    private fun initData() {
        mTodayPresenter?.initTodayTimeData()
    }

    private fun initView() {
        for (i in 0 until mTitles.size) {
            tab_layout.addTab(tab_layout.newTab())
            tab_layout.getTabAt(i)!!.setText(mTitles[i])
        }
        val todayFrag = TodayFrag()
        val reportListFrag = ReportListFrag()
        val settingFrag = SettingFrag()
        val list = listOf<Fragment>(todayFrag, reportListFrag, settingFrag)
        // The presenter is handed over before the adapter is attached, so the fragment has it when
        // its view is built.
        todayFrag.setPresenter(mTodayPresenter!!)
        mAdapter = MainPagerAdapter(list, supportFragmentManager)
        mAdapter!!.setTitle(mTitles)
        // With a limit of 2, all three pages stay loaded, so switching tabs only calls the update
        // methods below and does not rebuild pages.
        view_pager.offscreenPageLimit = 2
        view_pager.adapter = mAdapter
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> todayFrag.updateGoal()
                    1 -> {
                        reportListFrag.updateUI()
                        MobclickAgent.onEvent(this@MainActivity, "click_report")
                    }
                    2 -> settingFrag.updateUI()
                }
            }
        })
        fam_menu.setClosedOnTouchOutside(true)
        // With a pager attached, the tabs are filled from the adapter's page titles, which also
        // come from mTitles.
        tab_layout.setupWithViewPager(view_pager, true)
        tab_layout.addOnTabSelectedListener(this@MainActivity)
        fab_badges.setOnClickListener { startActivity(Intent(this@MainActivity, AchievementsActivity::class.java)) }
        fab_historys.setOnClickListener { startActivity(Intent(this@MainActivity, HistoryActivity::class.java)) }
        fab_reset.setOnClickListener{
            MaterialDialog.Builder(this@MainActivity)
                    .content(getString(R.string.reset_step_confirm_content))
                    .positiveText(R.string.reset)
                    .negativeText(R.string.btn_cancel)
                    .onPositive { _, _ -> mTodayPresenter?.dataReset(this@MainActivity); todayFrag.initUI(); fam_menu.close(true) }
                    .show()
            // This event is logged on every tap of reset, before and regardless of the user's
            // choice in the dialog.
            MobclickAgent.onEvent(this@MainActivity, "click_reset")
        }
        // Quit stops the service and deinits Shadow before finishing; onDestroy then unregisters
        // the receiver.
        fab_quit.setOnClickListener {
            MobclickAgent.onEvent(this@MainActivity, "click_close")
            mTodayPresenter?.stopService(this)
            Shadow.getInstance(this).deinit()
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // The service start is requested each time the activity becomes visible, not only on first
        // creation.
        mTodayPresenter?.startService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mTodayPresenter?.unRegisterReceiver(this)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The floating menu belongs to the today page; any other tab hides it, and returning to
        // tab 0 shows it again.
        if (tab!!.position != 0) {
            fam_menu.visibility = View.GONE
        } else {
            fam_menu.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // Back first returns to the today page; only from there does it leave the activity.
        if (view_pager.currentItem != 0) {
            view_pager.currentItem = 0
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
