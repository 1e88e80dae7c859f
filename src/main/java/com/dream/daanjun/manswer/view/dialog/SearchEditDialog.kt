/*
 * Bottom popup where the user types a question and searches for it. Text preset through the
 * constructor or setKeyWords fills etContent, and every later edit is copied to AppFlavor.keyWords
 * and switches between showing the camera and voice buttons or the clear button. The search key
 * checks the length, then saves and broadcasts the query, opens the result screen and closes. The
 * camera button needs the camera permission and a login first, and hiding the soft keyboard
 * dismisses the popup.
 */
package com.dream.daanjun.manswer.view.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.database.manager.DatabaseHelper
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.helper.BannerClickHandler
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.manswer.view.activity.SearchResultActivity
import com.dream.daanjun.manswer.view.activity.TakePhotesActivity
import com.dream.daanjun.mstart.view.activity.NewLoginActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.dialog_search_edit.view.*
import org.greenrobot.eventbus.EventBus

class SearchEditDialog(context: Context, private val keyWords:String) :  BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_edit
    }

    override fun onCreate() {
        super.onCreate()
        // The context must be an Activity or this cast throws. keyboardListener is already set
        // here because property initialisers run at construction, before onCreate.
        KeyboardUtils.registerSoftInputChangedListener(context as Activity, keyboardListener)
        // The preset text goes in before the TextWatcher is attached, so it is not passed to
        // AppFlavor.keyWords.
        if(keyWords.isNotEmpty()) {
            setKeyWords(keyWords)
        }
        // Applies the watcher's rule to the preset text. More than 3 characters, e.g. 4, shows
        // tvClean and hides camera and voice; 3 or fewer does the opposite.
        if(etContent.text.length>3){
            ivCamera.visibility = View.GONE
            ivVoice.visibility = View.GONE
            tvClean.visibility = View.VISIBLE
        }else{
            ivCamera.visibility = View.VISIBLE
            ivVoice.visibility = View.VISIBLE
            tvClean.visibility = View.GONE
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(str: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every change, including setText and clearing, so AppFlavor.keyWords
                // follows the untrimmed field content.
                AppFlavor.keyWords = str.toString()
                if(str.length>3){
                    ivCamera.visibility = View.GONE
                    ivVoice.visibility = View.GONE
                    tvClean.visibility = View.VISIBLE
                }else{
                    ivCamera.visibility = View.VISIBLE
                    ivVoice.visibility = View.VISIBLE
                    tvClean.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        etContent.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Accepted lengths are 3 to 200 characters, counted before trimming. With 201 or 2
                // characters only a toast appears and nothing else happens.
                if(etContent.text.length>200){
                    CustomToast.Builder(context).message("字数太多啦").gravity(Gravity.TOP).yOffset(200).build().show();
                }else if(etContent.text.length<3){
                    CustomToast.Builder(context).message("题目不可少于3个字哦").gravity(Gravity.TOP).yOffset(200).build().show();
                }else{
                    AppFlavor.keyWords = etContent.text.toString().trim()
                    // Posted sticky, so EventBus keeps the trimmed query for subscribers that
                    // register after this point.
                    EventBus.getDefault().postSticky(
                        MessageEvent(EventConstants.getInstance().netAnswerFragment,
                            etContent.text.toString().trim()))
                    KeyboardUtils.hideSoftInput(this@SearchEditDialog)
                    // The record is stored with the text as typed, before the result activity
                    // starts and the popup is dismissed.
                    DatabaseHelper.addSearchRecord(etContent.text.toString())
                    ActivityUtils.startActivity(SearchResultActivity::class.java)
                    this.dismiss()
                }
            }
            // Returns true for every editor action, not just search, so the IME's default handling
            // never runs.
            true
        }
        ivVoice.setOnClickListener {
            XPopup.Builder(context).asCustom(
                VoiceTipDialog(context)
            ).show()
        }
        ivCamera.setOnClickListener {
            // Ignores a tap that BannerClickHandler judges too close to the previous one.
            if (BannerClickHandler.isFastClick()) {
                return@setOnClickListener
            }
            PermissionUtils.permission("CAMERA")
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        // A logged-out user is sent to the login screen with action
                        // checkUserLogin, and the camera screen is not opened.
                        if (!AppConfig.getInstance().isLoggedIn()) {
                            val bd = Bundle()
                            bd.putString("action", "checkUserLogin")
                            ActivityUtils.startActivity(bd, NewLoginActivity::class.java)
                            return
                        }
                        KeyboardUtils.hideSoftInput(context as Activity)
                        ActivityUtils.startActivity(TakePhotesActivity::class.java)
                    }

                    // Denial is ignored: no message is shown and nothing opens.
                    override fun onDenied() {

                    }
                }).request()

        }
        tvClean.setOnClickListener {
            // Clearing fires onTextChanged with an empty string, so AppFlavor.keyWords becomes
            // empty and the camera and voice buttons reappear.
            etContent.text.clear()
        }

    }

    override fun onShow() {
        super.onShow()

    }


    // 软键盘收起时关闭弹窗
    private val keyboardListener =
        KeyboardUtils.OnSoftInputChangedListener { height ->
            if(!KeyboardUtils.isSoftInputVisible((context as Activity))){
               // The reported height is unused. The popup closes whenever the listener fires while
               // the keyboard is not visible.
               this.dismiss()
            }
        }

    /**
     * Called after onCreate, this goes through the watcher and updates AppFlavor.keyWords. During
     * onCreate it runs before the watcher is attached.
     */
    fun setKeyWords(keyWords: String){
        etContent.setText(keyWords)
    }
}
