/*
 * Base activity that sets up a toolbar with an up arrow, draws content behind the system bars with
 * a colored status bar, and shows long toasts. `onCreate` runs `super.onCreate`, then
 * `com.d.a.a.a_2.a_5.a(this)`, then the subclass's `initViews`, and finally `applyTheme`, so views
 * exist before theming.
 */
package com.galvotec.base

import android.annotation.TargetApi
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Toast

abstract class BaseActivity : AppCompatActivity() {

    private var toolbar : Toolbar? = null
    /**
     * Created when the activity is constructed, so it is bound to that thread's Looper.
     */
    private val handler = Handler()

    protected abstract fun initViews()

    /**
     * Show a long toast with the given text.
     */
    open fun showToast(content : String){
        Toast.makeText(this,content,Toast.LENGTH_LONG).show()
    }

    open fun showToastRes(res : Int){
        Toast.makeText(this,res,Toast.LENGTH_LONG).show()
    }

    protected fun getHandler() = handler

    /**
     * Sets up the [Toolbar].
     *
     * @param toolbarId the view ID of the toolbar
     */
    protected open fun setupToolbar(toolbarId: Int) {
        toolbar = findViewById(toolbarId)
        setSupportActionBar(toolbar)
        // Throws if no action bar results from the toolbar lookup, for example when the ID is not
        // found.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected open fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // These flags lay content out under the status and navigation bars. Below Lollipop
            // nothing changes.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = color
            window.navigationBarColor = Color.TRANSPARENT
        }
    }


    /**
     * Apply the theme.
     */
    protected open fun applyTheme() {
        applyPrimaryTheme()
    }

    /**
     * Apply the default, primary theme.
     */
    protected open fun applyPrimaryTheme() {
        // The status bar ends up as `colorPrimary`, since the second call overwrites this one.
        setStatusBarColor(Color.TRANSPARENT)
        val statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        setStatusBarColor(statusBarColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        com.d.a.a.a_2.a_5.a(this)

        // Init views
        initViews()

        // Apply the theme
        applyTheme()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up button finishes the activity with any shared-element transition. The event is
        // still passed to `super` afterwards.
        if (item!!.itemId == android.R.id.home) supportFinishAfterTransition()
        return super.onOptionsItemSelected(item)
    }
}
