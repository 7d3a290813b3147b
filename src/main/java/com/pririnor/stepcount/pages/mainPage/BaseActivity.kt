/*
 * Open base for the app's activities; it adds nothing to AppCompatActivity.
 */
package com.pririnor.stepcount.pages.mainPage

import android.support.v7.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
