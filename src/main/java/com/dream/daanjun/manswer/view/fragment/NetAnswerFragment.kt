/*
 * A search input screen: the user types or pastes a question into etContent, and the fragment
 * sends it for search once its length is between 3 and 200 characters. Every keystroke copies the
 * text into the shared AppFlavor.keyWords. initView, onResume and the keyboard-closed branch of
 * onSoftInputChanged read that value back into the field, so the field follows it wherever else it
 * is changed. A search can start from the keyboard's search action or from btnSearch. Either path
 * stores the trimmed keyword, posts a sticky MessageEvent, hides the keyboard, records the search
 * in DatabaseHelper and opens SearchResultActivity. While the soft keyboard is open, the input row
 * is hidden and the lazily built SearchEditDialog is shown in its place. onPause and onResume stop
 * and restart InputKeyboardAdjuster tracking, which loadData first attaches to etContent.
 */
package com.dream.daanjun.manswer.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.database.manager.DatabaseHelper
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.helper.BannerClickHandler
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.config.helper.keyboard.InputKeyboardAdjuster
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.manswer.view.activity.OpenFloatingActivity
import com.dream.daanjun.manswer.view.activity.SearchResultActivity
import com.dream.daanjun.manswer.view.activity.TakePhotesActivity
import com.dream.daanjun.manswer.view.dialog.NewSearchRecordDialog
import com.dream.daanjun.manswer.view.dialog.SearchEditDialog
import com.dream.daanjun.manswer.view.dialog.VoiceTipDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import org.greenrobot.eventbus.EventBus

/**
 * The fragment is its own View.OnClickListener, so every view wired in bindClickListeners is
 * routed through the single onClick and told apart by view id.
 */
class NetAnswerFragment : BaseFragment(), View.OnClickListener {

    private var keyWords: String = ""


    /**
     * 软键盘变化监听器
     */
    private val keyboardListener =
        KeyboardUtils.OnSoftInputChangedListener { height ->
            onSoftInputChanged(height)
        }

    /**
     * 编辑搜索对话框
     */
    private val editDialog: BasePopupView by lazy {
        // 初始化弹窗
        XPopup.Builder(activity)
            .Q(false)
            .L(true)
            .H(true)
            .c0(true)
            .G(true)
            .X(false)
            .asCustom(SearchEditDialog(activity, requireView().findViewById<AppCompatEditText>(R.id.etContent).text.toString()))
    }


    /**
     * 更新 Slogan 提示区域的可见性
     *
     * - 当剪贴板为空时，显示默认 Slogan，隐藏“粘贴到搜索框”按钮
     * - 当剪贴板中有文本时，隐藏默认 Slogan，显示“粘贴到搜索框”按钮，并将其文本设置为剪贴板内容
     */
    private fun updateSloganVisibility() {
        if (ClipboardUtils.getText().isNullOrEmpty()){
            requireView().findViewById<ImageView>(R.id.ivSlogan).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvStick).visibility = View.GONE
        }else{
            // INVISIBLE, unlike GONE, keeps the slogan's space in the layout while the paste
            // button is shown.
            requireView().findViewById<ImageView>(R.id.ivSlogan).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvStick).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvStick).text = ClipboardUtils.getText()
        }
    }


    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_net_answer, container, false)
    }

    /**
     * Sets up the first visible state: the floating tip appears until the "ivFloatingTip" flag is
     * stored (onClick stores it when ivFloating is tapped), and the field is filled from
     * AppFlavor.keyWords.
     */
    override fun initView() {
        BarUtils.addMarginTopEqualStatusBarHeight(requireView().findViewById<View>(R.id.rlTop))
        if (SPStaticUtils.getBoolean("ivFloatingTip", false)) {
            requireView().findViewById<ImageView>(R.id.ivFloatingTip).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.ivFloatingTip).visibility = View.VISIBLE
        }
        // 恢复缓存的题目内容
        requireView().findViewById<AppCompatEditText>(R.id.etContent).setText(
            AppFlavor.keyWords
        )
        // Any key listener is removed, so the Enter and search keys reach the editor-action
        // listener set in loadData.
        requireView().findViewById<AppCompatEditText>(R.id.etContent).setOnKeyListener(null)
        // The threshold is more than 3 characters: "abc" (3) keeps camera and voice visible, while
        // "abcd" (4) swaps them for tvClean. A 3-character text passes the submit checks but still
        // shows camera and voice.
        if (requireView().findViewById<AppCompatEditText>(R.id.etContent).text.toString().length > 3) {
            requireView().findViewById<ImageView>(R.id.ivCamera).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivVoice).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvClean).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivCamera).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivVoice).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvClean).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        // Tracking is stopped while the fragment is paused, and onResume starts it again on the
        // same etContent.
        super.onPause()
        // 停止键盘监听
        InputKeyboardAdjuster.attach(activity).stopTracking()
    }

    /**
     * Repeats initView's refresh on every return, so the floating tip reflects a flag stored by
     * the ivFloating tap and the field shows the latest AppFlavor.keyWords.
     */
    override fun onResume() {
        super.onResume()
        // 重启键盘监听
        val adjuster = InputKeyboardAdjuster.attach(activity)
        adjuster.setTargetView(requireView().findViewById<AppCompatEditText>(R.id.etContent))
            .startTracking()
        if (SPStaticUtils.getBoolean("ivFloatingTip", false)) {
            requireView().findViewById<ImageView>(R.id.ivFloatingTip).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.ivFloatingTip).visibility = View.VISIBLE
        }
        // 恢复缓存的题目内容
        requireView().findViewById<AppCompatEditText>(R.id.etContent).setText(
            AppFlavor.keyWords
        )
        if (requireView().findViewById<AppCompatEditText>(R.id.etContent).text.toString().length > 3) {
            requireView().findViewById<ImageView>(R.id.ivCamera).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivVoice).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvClean).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivCamera).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivVoice).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvClean).visibility = View.GONE
        }
    }

    /**
     * 编辑区域焦点变化时的处理
     *
     * @param view 被操作的编辑控件
     * @param hasFocus 是否获得焦点
     */
    private fun onEditFocusChanged(view: View, hasFocus: Boolean) {
        LogUtils.d(hasFocus)
        // Only gaining focus re-checks the clipboard; losing focus leaves the slogan and paste
        // button as they were.
        if (hasFocus) {
            updateSloganVisibility()
        }
    }

    /**
     * 软键盘输入法动作（回车）回调
     *
     * @param textView TextView
     * @param actionId 动作 id
     * @param keyEvent KeyEvent
     * @return 是否消费了该事件
     */
    private fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // 如果是 IME_ACTION_SEARCH
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The length is measured on the raw text, spaces included: 201 characters are rejected
            // here, and so are 200 letters plus one trailing space.
            if (requireView().findViewById<AppCompatEditText>(R.id.etContent).text!!.length > 200) {
                CustomToast.Builder(context)
                    .message("字数太多啦")
                    .gravity(Gravity.TOP)
                    .yOffset(200)
                    .build().show()
                // Returning true consumes the action, so the keyboard stays open and nothing is
                // searched.
                return true
            }
            // Because this check is also untrimmed, "  a" (3 characters) passes, and the stored
            // keyword becomes just "a".
            if (requireView().findViewById<AppCompatEditText>(R.id.etContent).text!!.length < 3) {
                CustomToast.Builder(context)
                    .message("题目不可少于3个字哦")
                    .gravity(Gravity.TOP)
                    .yOffset(200)
                    .build().show()
                return true
            }
            // The stored keyword and the event payload are trimmed, but DatabaseHelper.addSearchRecord below
            // gets the untrimmed text. The TextWatcher also stores the untrimmed text on every
            // keystroke, so AppFlavor.keyWords is not always trimmed.
            AppFlavor.keyWords = requireView().findViewById<AppCompatEditText>(R.id.etContent).text.toString().trim()
            // Because the event is sticky, a subscriber that registers after this post still
            // receives the latest MessageEvent. It is posted before SearchResultActivity starts.
            EventBus.getDefault().postSticky(
                MessageEvent(EventConstants.getInstance().netAnswerFragment, requireView().findViewById<AppCompatEditText>(R.id.etContent).text.toString().trim())
            )
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(activity)
            DatabaseHelper
                .addSearchRecord(requireView().findViewById<AppCompatEditText>(R.id.etContent).text.toString())
            // The activity is started last, after the keyword, the event and the search record are
            // in place.
            ActivityUtils.startActivity(SearchResultActivity::class.java)
        }
        // true is returned for every action id, so actions other than IME_ACTION_SEARCH are
        // consumed too and do nothing.
        return true
    }

    /**
     * 搜索按钮点击事件处理
     *
     * @param view 控件
     */
    private fun onSearchClicked(view: View) {
        // Same validation and submit sequence as onEditorAction. A change to the limits or the
        // steps has to be made in both places to keep the keyboard and button paths the same.
        if (requireView().findViewById<AppCompatEditText>(R.id.etContent).getText()!!.length > 200) {
            CustomToast.Builder(context)
                .message("字数太多啦")
                .gravity(Gravity.TOP)
                .yOffset(200)
                .build().show()
            return
        }
        if (requireView().findViewById<AppCompatEditText>(R.id.etContent).getText()!!.length < 3) {
            CustomToast.Builder(context)
                .message("题目不可少于3个字哦")
                .gravity(Gravity.TOP)
                .yOffset(200)
                .build().show()
            return
        }
        AppFlavor.keyWords = requireView().findViewById<AppCompatEditText>(R.id.etContent).getText().toString().trim()
        EventBus.getDefault().postSticky(
            MessageEvent(EventConstants.getInstance().netAnswerFragment, requireView().findViewById<AppCompatEditText>(R.id.etContent).getText().toString().trim())
        )
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(activity)
        // Like the keyboard path, the record gets the untrimmed text, while the keyword and the
        // event get the trimmed text.
        DatabaseHelper.addSearchRecord(requireView().findViewById<AppCompatEditText>(R.id.etContent).getText().toString())
        ActivityUtils.startActivity(SearchResultActivity::class.java)
    }

    /**
     * 绑定点击监听与键盘监听
     */
    private fun bindClickListeners() {
        // Every view here is handled by onClick in this class; btnSearch is wired separately in
        // loadData.
        requireView().findViewById<ImageView>(R.id.ivFloating).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivRecord).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivVoice).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivCamera).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvClean).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvStick).setOnClickListener(this)
        requireView().findViewById<AppCompatEditText>(R.id.etContent).setOnClickListener(this)
        // The listener is the keyboardListener field, which forwards each change to
        // onSoftInputChanged.
        KeyboardUtils.registerSoftInputChangedListener(activity, keyboardListener)
    }

    /**
     * 软键盘高度变化回调
     *
     * @param height 高度
     */
    private fun onSoftInputChanged(height: Int) {
        // The branch is chosen by KeyboardUtils.isSoftInputVisible rather than by the height
        // argument, which is not used.
        if (!KeyboardUtils.isSoftInputVisible(activity)) {
            // 键盘关闭时关闭编辑弹窗并恢复输入框
            editDialog.dismiss()
            // The field is refilled from AppFlavor.keyWords, so any text stored there while the
            // dialog was open appears once the keyboard closes.
            requireView().findViewById<AppCompatEditText>(R.id.etContent).setText(
                AppFlavor.keyWords
            )
            requireView().findViewById<AppCompatEditText>(R.id.etContent).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivCamera).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivVoice).visibility = View.VISIBLE

            if (requireView().findViewById<AppCompatEditText>(R.id.etContent).text.toString().length > 3) {
                requireView().findViewById<ImageView>(R.id.ivCamera).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivVoice).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvClean).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.ivCamera).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivVoice).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvClean).visibility = View.GONE
            }
        } else {
            // This branch hides the input field and all of its side buttons: the edit dialog takes
            // their place above the keyboard. The other branch is the only place that makes
            // etContent visible again.
            requireView().findViewById<AppCompatEditText>(R.id.etContent).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivCamera).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivVoice).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvClean).visibility = View.GONE
            // editDialog is lazy, so the first show builds SearchEditDialog with etContent's text
            // at that moment. Later shows reuse the same instance and do not pass it newer text.
            editDialog.show()
        }
    }

    /**
     * Attaches the keyboard adjuster and all listeners. InputKeyboardAdjuster is attached here,
     * while onPause and onResume only stop and restart its tracking.
     */
    override fun loadData() {
        // (1) 绑定 Activity
        val adjuster = InputKeyboardAdjuster.attach(activity)
        // (2) 指定要跟随的 EditText，并开始跟踪
        adjuster.setTargetView(requireView().findViewById<AppCompatEditText>(R.id.etContent)).startTracking()
        // bindClickListeners also registers the soft-input listener, so the dialog swap in
        // onSoftInputChanged only works after this call.
        bindClickListeners()

        // 编辑框最大行
        requireView().findViewById<AppCompatEditText>(R.id.etContent).maxLines = Int.MAX_VALUE
        // 自由换行
        requireView().findViewById<AppCompatEditText>(R.id.etContent).setHorizontallyScrolling(false)
        // EditText 获取焦点监听
        requireView().findViewById<AppCompatEditText>(R.id.etContent).onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                onEditFocusChanged(view, hasFocus)
            }

        // EditText 文本监听
        requireView().findViewById<AppCompatEditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // This also fires for programmatic setText calls. Each change, including clearing the
            // field, is written untrimmed to the shared keyword.
            override fun onTextChanged(str: CharSequence, start: Int, before: Int, count: Int) {
                AppFlavor.keyWords = str.toString()
                // Same more-than-3 threshold as initView, onResume and onSoftInputChanged; all
                // four must change together to stay in step.
                if (str.length > 3) {
                    requireView().findViewById<ImageView>(R.id.ivCamera).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivVoice).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvClean).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.ivCamera).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivVoice).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvClean).visibility = View.GONE
                }
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
        // Routes keyboard actions to onEditorAction, which handles only the search action and
        // consumes every action.
        requireView().findViewById<AppCompatEditText>(R.id.etContent).setOnEditorActionListener(
            TextView.OnEditorActionListener { textView, actionId, keyEvent ->
                onEditorAction(textView, actionId, keyEvent)
            }
        )

        // The search button uses a lambda rather than the fragment's onClick, so the fast-click
        // guard in onClick does not apply to it.
        requireView().findViewById<QMUIRoundButton>(R.id.btnSearch).setOnClickListener { view ->
            onSearchClicked(view)
        }
    }

    override fun initListener() {

    }


    override fun onClick(v: View?) {
        // When isFastClick returns true the tap is dropped, whichever view it came from.
        if (BannerClickHandler.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.ivFloating -> {
                ActivityUtils.startActivity(OpenFloatingActivity::class.java)
                // The flag is written only once. The next initView or onResume reads it and hides
                // ivFloatingTip.
                if (!SPStaticUtils.getBoolean("ivFloatingTip", false)) {
                    SPStaticUtils.put("ivFloatingTip", true)
                }
            }

            R.id.ivRecord -> {
                // The record dialog slides in from the right and is given this fragment instance.
                XPopup.Builder(activity)
                    .popupPosition(PopupPosition.Right)
                    .asCustom(
                        NewSearchRecordDialog(
                            activity,
                            this@NetAnswerFragment
                        )
                    )
                    .show()
            }

            R.id.ivVoice -> {
                XPopup.Builder(activity)
                    .asCustom(
                        VoiceTipDialog(
                            activity
                        )
                    )
                    .show()
            }

            R.id.ivCamera -> {
                PermissionUtils.permission("CAMERA")
                    .callback(
                        object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                // With the camera permission granted, a logged-out user goes to
                                // checkUserLogin, and only a logged-in user reaches
                                // TakePhotesActivity.
                                if (!AppConfig.getInstance().isLoggedIn) {
                                    checkUserLogin()
                                } else {
                                    ActivityUtils.startActivity(TakePhotesActivity::class.java)
                                }
                            }

                            // A denial is ignored; nothing is shown and the camera screen is not
                            // opened.
                            override fun onDenied() {
                            }
                        }).request()
            }

            R.id.tvClean -> {
                // 清空输入
                requireView().findViewById<AppCompatEditText>(R.id.etContent).setText("")
                AppFlavor.keyWords = ""
                requireView().findViewById<ImageView>(R.id.ivCamera).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivVoice).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvClean).visibility = View.GONE
            }

            R.id.tvStick -> {
                // 粘贴剪贴板内容
                val edContent : AppCompatEditText = requireView().findViewById(R.id.etContent)
                // Pasting goes through setText, so the TextWatcher stores the pasted text in
                // AppFlavor.keyWords and updates the side buttons.
                edContent.setText(requireView().findViewById<TextView>(R.id.tvStick).text.toString())
                // The slogan is restored and the paste button hidden right away. The clipboard is
                // then overwritten, so the next focus gain reads the new clipboard content.
                requireView().findViewById<ImageView>(R.id.ivSlogan).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvStick).visibility = View.GONE
                ClipboardUtils.copyText(null)
            }
        }

    }

    override fun handleMessageEvent(messageEvent: MessageEvent?) {
    }

    override fun handleIntent(intent: Intent?) {

    }

    override fun onInvisible() {

    }

    override fun requestData() {
    }

    override fun onNetworkUnavailable() {
    }

    override fun consumePendingEvent(action: String?): Boolean {
        // Always returns false: this fragment never claims a pending action.
        return false
    }

    companion object {
        /**
         * Always returns a new instance with an empty arguments bundle; the nullable return type
         * is never used for null here.
         */
        fun createInstance(): NetAnswerFragment? =
            NetAnswerFragment().apply {
                arguments = Bundle()
            }
    }

}
