package com.galbenia.aitylgames.utils

import android.app.Activity
import android.util.Log
import android.widget.Toast

/**
 * The log is tagged with the receiver's simple class name. A null message logs as "null".
 */
fun Activity.logger(message: Any?) {
    Log.d(javaClass.simpleName, message.toString())
}

// The billing library calls back on its own thread as well, so the toast is shown on the UI thread.
fun Activity.showToast(message: String) {
    runOnUiThread { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
}
