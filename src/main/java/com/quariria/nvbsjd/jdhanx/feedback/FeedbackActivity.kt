/*
 * Collects a feedback form (a type chosen from four radio buttons, free text and an 11-character
 * mobile number), checks it and passes a FeedbackRequest to FeedbackViewModel.sendFeedback.
 * initData wires every listener. The radio listener keeps feedbackType in step with the checked
 * button and recolours the buttons. The screen closes only when the view model's feedback stream
 * emits: observeViewModel shows that message as a toast and then finishes. A contact dialog is
 * built on first use, kept in the dialog field, and lets the user copy a fixed string to the
 * clipboard.
 */
package com.quariria.nvbsjd.jdhanx.feedback

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.common.data.model.FeedbackRequest
import com.gm.powersave.storms.R
import com.tordevik.fhcbzj.feedback.FeedbackViewModel
import com.client.module.ui.base.BaseActivity2

import org.koin.androidx.viewmodel.ext.android.getViewModel

import common.utils.core.helper.AppInfoHelper
import common.utils.core.helper.StatusBarHelper
import common.utils.core.helper.PreferenceHelper
import common.utils.core.helper.ToastHelper
import common.utils.core.helper.DeviceHelper
import common.validation.core.helper.TextChecker

/**
 * Supplies the hooks BaseActivity2 calls: view model creation, layout id, data setup, observation
 * and view setup.
 */
class FeedbackActivity : BaseActivity2<FeedbackViewModel>() {
    /**
     * Type code copied into FeedbackRequest.feedbackType. It starts at 1, the same value the rb_jy
     * branch sets. The radio listener sets 3, 1, 99 or 2 for rb_gz, rb_jy, rb_qt and rb_ts.
     */
    var feedbackType: Int = 1
    /**
     * Null until the first showFeedbackDialog call; that one instance is reused after that.
     */
    var dialog: Dialog? = null

    /**
     * The view model instance comes from Koin rather than being constructed here.
     */
    override fun createViewModel(): FeedbackViewModel =
        getViewModel<FeedbackViewModel>()

    override fun observeViewModel() {
        // Every emission shows the message and closes the screen, whatever the message says.
        viewModel.feedback.observe(this) { message ->
            ToastHelper.show(message)
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.qq

    override fun initData(bundle: Bundle?) {
        // Stores true under "isMineNative" in preferences every time this screen initialises.
        PreferenceHelper.put("isMineNative", true)
        // Fits the rl_top bar against the status bar, then initialises the status bar for this
        // activity.
        StatusBarHelper.fitTopView(this, findViewById<ConstraintLayout>(R.id.rl_top))
        StatusBarHelper.initStatusBar(this)


        // The listener set on iv_back further down replaces this one, because a View holds a
        // single click listener. Both handlers only call finish().
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackIconClick(it)
        }

        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                // 不需要实现，但需要覆盖
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                // 检查输入长度
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastHelper.show("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {
                // 不需要实现，但需要覆盖
            }
        })

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                // 不需要实现，但需要覆盖
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(editable: Editable) {
                // 不需要实现，但需要覆盖
            }
        })
        // Each branch sets the type code, paints the checked button black and the other three
        // white. For example, checking rb_ts sets feedbackType to 2 and leaves only rb_ts black.
        // An id that matches no branch leaves the code and colours unchanged.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(
                            R.color.black
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                }

                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(
                            R.color.black
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                }

                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(
                            R.color.black
                        )
                    )

                }

                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(
                            R.color.black
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                }
            }
        }

        // This is the back listener that actually takes effect on iv_back.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClick(it)
        }

        findViewById<TextView>(R.id.tv_commit).setOnClickListener { view ->
            onSubmitClick(view)
        }

        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { view ->
            onContactServiceClick(view)
        }

    }

    override fun initView() {}

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Validation runs in order and stops at the first failure, with a toast. The phone must be
     * exactly 11 characters and pass TextChecker.isMobile. Because of short-circuiting, a
     * 10-character entry fails on length without isMobile being called. After that, the trimmed
     * feedback text must be non-empty.
     */
    private fun onSubmitClick(view: View) {
        // 验证手机号
        val phone = findViewById<EditText>(R.id.et_phone).text.toString()
        if (phone.length != 11 || !TextChecker.isMobile(phone)) {
            ToastHelper.show("请输入正确的手机号码")
            return
        }

        // 验证反馈内容和联系人
        val feedbackText = findViewById<EditText>(R.id.et_idea).text.toString().trim()
        val contact = findViewById<EditText>(R.id.et_phone).text.toString().trim()

        // For example, feedback consisting only of spaces trims to an empty string and stops here.
        // The contact value is the same phone field trimmed.
        if (TextChecker.isEmpty(feedbackText) || TextChecker.isEmpty(contact) || phone.length != 11) {
            ToastHelper.show("反馈内容或者联系人不能为空")
            return
        }

        // 构建请求参数
        val request = FeedbackRequest().apply {
            appSource = "bfdcyh"
            appVersion = AppInfoHelper.getAppVersion()
            deviceId = DeviceHelper.getDeviceId()
            content = findViewById<EditText>(R.id.et_idea).text.toString().trim()
            contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            // The qualified receiver is needed because inside apply, a bare feedbackType resolves
            // to the request's own property.
            this.feedbackType = this@FeedbackActivity.feedbackType
        }
        // 提交反馈
        viewModel.sendFeedback(request)
    }


    /**
     * Reuses one Dialog, but sets its content view and click listeners again on every call, so the
     * dialog's views are rebuilt and rebound each time it is shown.
     */
    fun showFeedbackDialog() {
        if (dialog == null) {
            dialog = Dialog(this, R.style.Dialog)
        }


        dialog!!.setContentView(R.layout.dec)

        val btnClose = dialog!!.findViewById<View>(R.id.btn_close)
        btnClose.setOnClickListener { view ->
            onDialogCancelClick(view)
        }
        val tvQq = dialog!!.findViewById<View>(R.id.tv_qq)
        tvQq.setOnClickListener { view ->
            onCopyQqClick(view)
        }



        // 设置对话框属性

        dialog!!.setCanceledOnTouchOutside(true) // 点击外部关闭

        dialog!!.show()
    }

    private fun onBackIconClick(view: View) {
        finish()
    }

    private fun onContactServiceClick(view: View) {
        showFeedbackDialog()
    }

    private fun onDialogCancelClick(view: View) {
        // The !! relies on the dialog already existing, which holds because btn_close is only
        // reachable inside a shown dialog.
        dialog!!.dismiss()
    }

    /**
     * Copies a fixed plain-text value under the clip label "Label", then confirms with a short
     * toast that uses the application context.
     */
    private fun onCopyQqClick(view: View) {
        val clipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("Label", "123456789")
        clipboard.setPrimaryClip(clip)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
