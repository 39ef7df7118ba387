/*
 * Lets the user pick the app language from three rows, zh, en and es, and saves the choice under
 * the "langcher" key. When the screen opens, the stored code decides which of the check markers
 * v1, v2 and v3 is visible. Tapping a row moves the marker and opens a confirmation dialog. The
 * change is applied only by the dialog's doCancel callback. That callback sets the locale, saves
 * the code, sets result 17 and finishes.
 */
package com.calmemex.wxsproject.activity.myactivitys.view

import android.content.res.Configuration
import android.view.View

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.ConfirmDialogUtils
import com.calmemex.wxsproject.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_language.*

import java.util.Locale

class LanguageActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_language
    }
    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        StatusBarUtil.setPaddingSmart(this, toolbar)
    }

    override fun initListener() {
        back_layout.setOnClickListener { finish() }
        // The code falls back to zh when nothing is stored. A stored value other than zh, en or es
        // leaves every marker at its layout default.
        val shareKeyT = getShareKeyT("langcher", "zh")
        if (shareKeyT == "zh") {
            v1.visibility = View.VISIBLE
            v2.visibility = View.GONE
            v3.visibility = View.GONE
        } else if (shareKeyT == "en") {
            v1.visibility = View.GONE
            v2.visibility = View.VISIBLE
            v3.visibility = View.GONE
        } else if (shareKeyT == "es") {
            v1.visibility = View.GONE
            v2.visibility = View.GONE
            v3.visibility = View.VISIBLE
        }

        // The marker moves before the dialog is answered; the stored language changes only when
        // the dialog applies it.
        layout1.setOnClickListener {
            v1.visibility = View.VISIBLE
            v2.visibility = View.GONE
            v3.visibility = View.GONE

            switchLanguage("zh")
        }

        layout2.setOnClickListener {
            v1.visibility = View.GONE
            v2.visibility = View.VISIBLE
            v3.visibility = View.GONE

            switchLanguage("en")
        }

        layout3.setOnClickListener {
            v1.visibility = View.GONE
            v2.visibility = View.GONE
            v3.visibility = View.VISIBLE

            switchLanguage("es")
        }

    }

    /**
     * The listener captures the language code and reads it when a dialog button fires.
     */
    fun switchLanguage(language: String) {
        val confirmDialog = ConfirmDialogUtils(this, "確定修改语言么", "取消", "修改")
        confirmDialog.show()
        confirmDialog.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
            // This callback only closes the dialog and applies nothing.
            override fun doConfirm() {
                confirmDialog.dismiss()
            }

            override fun doCancel() { // 通过Locale构造出需要设置成的语言对象
                when (language) {
                    "zh" -> {
                        // Each branch passes a fresh Configuration holding only the new locale.
                        // Locale.setDefault also makes Locale.getDefault() report the new
                        // language.
                        val locale = Locale("zh")
                        Locale.setDefault(locale)
                        val configuration = Configuration()
                        configuration.locale = locale
                        resources.updateConfiguration(configuration, resources.displayMetrics)
                        // Saving the code here is what makes initListener mark this row the next
                        // time the screen opens.
                        setShareKey("langcher", "zh")
                        // Result code 17 is set before finish so the opening activity receives it.
                        // The en and es branches below repeat the same sequence.
                        setResult(17)
                        finish()
                    }
                    "en" -> {
                        val locale = Locale("en")
                        Locale.setDefault(locale)
                        val configuration = Configuration()
                        configuration.locale = locale
                        resources.updateConfiguration(configuration, resources.displayMetrics)
                        setShareKey("langcher", "en")
                        setResult(17)
                        finish()
                    }
                    "es" -> {
                        val locale = Locale("es")
                        Locale.setDefault(locale)
                        val configuration = Configuration()
                        configuration.locale = locale
                        resources.updateConfiguration(configuration, resources.displayMetrics)
                        setShareKey("langcher", "es")
                        setResult(17)
                        finish()
                    }
                    else -> {
                        val configuration = resources.configuration
                        val dm = resources.displayMetrics
                        configuration.locale = Locale.CHINESE
                        resources.updateConfiguration(configuration, dm)
                        setShareKey("langcher", "zh")
                        setResult(17)
                        finish()
                    }
                }
            }
        })
    }

    /**
     * Nothing to load here; the stored language is read in initListener.
     */
    override fun initData() {

    }

}
