/*
 * Builds a screen from a shared frame layout by inflating the subclass's content layout and a
 * toolbar into two stubs, then installs that toolbar as the support action bar. Subclasses supply
 * the content layout and may swap the toolbar layout or turn off the up button. The up button
 * routes to onBackPressed, and window title changes are copied into the toolbar's own title view.
 */
package com.ralrevik.delivery.base.activity

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.ralrevik.delivery.R
import com.ralrevik.delivery.common.WindowHelper
import kotlinx.android.synthetic.main.activity_toolbar.*
import kotlinx.android.synthetic.main.layout_default_toolbar.*

abstract class BaseToolbarActivity : BaseActivity() {
    lateinit var toolbar: Toolbar

    open fun getToolbarLayout() = R.layout.layout_default_toolbar

    open fun isHomeEnabled() = true

    abstract fun getContentLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowHelper.instance.setLightStatusBar(this, -1)
        // On API levels up to and including M, the status bar colour is also set from a resource.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            WindowHelper.instance.setStatusBarColor(this, resources.getColor(R.color.status_bar_color))
        }
        setContentView(R.layout.activity_toolbar)
        stub_content.layoutResource = getContentLayout()
        stub_content.inflate()

        stub_toolbar.layoutResource = getToolbarLayout()
        // The cast needs the root of getToolbarLayout's layout to be a Toolbar. toolbar is first
        // assigned here, so setToolbarElevation called before onCreate throws.
        toolbar = stub_toolbar.inflate() as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            // The action bar's own title stays hidden because onTitleChanged writes titles into
            // toolbar_title instead.
            setDisplayShowTitleEnabled(false)
        }
        if (isHomeEnabled()){
            supportActionBar?.setHomeButtonEnabled(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

    }

    fun setToolbarElevation(elevation: Float) {
        toolbar.elevation = elevation
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        toolbar_title.text = title
    }
}
