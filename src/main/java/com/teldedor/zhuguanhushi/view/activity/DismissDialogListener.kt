/*
 * A dialog button listener that closes whichever dialog was clicked and ignores which button it
 * was.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.content.DialogInterface

internal object DismissDialogListener :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
