/*
 * Open base for the app's dialogs; it adds nothing to Dialog.
 */
package com.pririnor.stepcount.dialog

import android.app.Dialog
import android.content.Context

open class BaseDialog(context: Context) : Dialog(context)
