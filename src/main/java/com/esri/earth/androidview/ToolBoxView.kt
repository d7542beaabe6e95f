/*
 * A compound view that inflates a layout holding a title bar, a rotating menu, the menu's
 * background and a toggle button. Tapping the toggle shows or hides the title, background and menu
 * together and swaps the toggle's background and icon images. Opening also plays a short
 * spin-and-grow animation. The menu reports its top item's title into the title text, and the
 * previous and next images step the menu. Hosts fill the menu through initMenuData. The tool items
 * start hidden, and any call to setVisibility collapses them first.
 */
package com.esri.earth.androidview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.esri.earth.R

/**
 * JvmOverloads generates the (Context, AttributeSet) constructor that XML inflation needs.
 */
class ToolBoxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private var rl_title: RelativeLayout
    private var tv_title: TextView
    private var img_pre: AppCompatImageView
    private var img_next: AppCompatImageView

    private var rotate_background: View
    private var rotate_menu: RotateMenu
    private var rl_tool_control: RelativeLayout
    private var img_tools: AppCompatImageView

    init {
        // With attachToRoot true, the layout's children are added into this RelativeLayout, so the
        // lookups below find them under this view.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_tool_box, this, true)
        rl_title = rootView.findViewById(R.id.rl_title)
        tv_title = rootView.findViewById(R.id.tv_title)
        img_pre = rootView.findViewById(R.id.img_pre)
        img_next = rootView.findViewById(R.id.img_next)
        rotate_background = rootView.findViewById(R.id.rotate_background)
        rotate_menu = rootView.findViewById(R.id.rotate_menu)
        rl_tool_control = rootView.findViewById(R.id.rl_tool_control)
        img_tools = rootView.findViewById(R.id.img_tools)

        // Start collapsed, so the first tap on the toggle takes the opening branch.
        setToolItemsVisibility(View.GONE)

        initClickListener()
    }

    private fun initClickListener() {
        rl_tool_control.setOnClickListener {
            // The open or closed state is read only from rotate_menu's visibility, with no
            // separate flag. Both branches repeat the two cases of setToolItemsVisibility, so a
            // change to the look must be made in both places.
            if (rotate_menu.visibility != View.VISIBLE) {
                rl_title.visibility = View.VISIBLE
                rotate_background.visibility = View.VISIBLE
                rotate_menu.visibility = View.VISIBLE
                rl_tool_control.setBackgroundResource(com.esri.resources.R.mipmap.blue_bg)
                img_tools.setBackgroundResource(com.esri.resources.R.drawable.ic_tools_icon_s)
                // Only opening is animated; closing hides the views at once.
                displayAnimator()
            } else {
                rl_title.visibility = View.GONE
                rotate_background.visibility = View.GONE
                rotate_menu.visibility = View.GONE
                rl_tool_control.setBackgroundResource(com.esri.resources.R.mipmap.black_bg)
                img_tools.setBackgroundResource(com.esri.resources.R.drawable.ic_tools_icon_n_new)
            }
        }

        // The title text follows whatever item the menu reports as being on top.
        rotate_menu.setOnTopItemChangedListener(object : RotateMenu.OnTopItemChangedListener {
            override fun getTopItemTitle(title: String) {
                tv_title.text = title
            }
        })

        img_pre.setOnClickListener {
            rotate_menu.previousItem()
        }

        img_next.setOnClickListener {
            rotate_menu.nextItem()
        }
    }

    /**
     * Items are handed to the menu first, then initData is called on it.
     */
    fun initMenuData(itemList: List<RotateMenu.MenuItem>) {
        rotate_menu.initItems(itemList)
        rotate_menu.initData()
    }

    /**
     * Make all the state consistent
     */
    fun setToolItemsVisibility(visibility: Int) {
        // Any value other than VISIBLE, including INVISIBLE, takes the collapsed branch and sets
        // GONE.
        if (visibility == View.VISIBLE) {
            rl_title.visibility = visibility
            rotate_background.visibility = visibility
            rotate_menu.visibility = visibility
            rl_tool_control.setBackgroundResource(com.esri.resources.R.mipmap.blue_bg)
            img_tools.setBackgroundResource(com.esri.resources.R.drawable.ic_tools_icon_s)
        } else {
            rl_title.visibility = View.GONE
            rotate_background.visibility = View.GONE
            rotate_menu.visibility = View.GONE
            rl_tool_control.setBackgroundResource(com.esri.resources.R.mipmap.black_bg)
            img_tools.setBackgroundResource(com.esri.resources.R.drawable.ic_tools_icon_n_new)
        }
    }

    private fun displayAnimator() {
        //rotation and scale animation
        val translate_animator = ObjectAnimator.ofFloat(rl_tool_control, "rotation", 0f, 360f)
        val scale_big_x_animator = ObjectAnimator.ofFloat(rl_tool_control, "scaleX", 0f, 1f)
        val scale_big_y_animator = ObjectAnimator.ofFloat(rl_tool_control, "scaleY", 0f, 1f)

        val translate_animator_menu = ObjectAnimator.ofFloat(rotate_menu, "rotation", 0f, 360f)
        val scale_big_x_animator_menu = ObjectAnimator.ofFloat(rotate_menu, "scaleX", 0f, 1f)
        val scale_big_y_animator_menu = ObjectAnimator.ofFloat(rotate_menu, "scaleY", 0f, 1f)

        val translate_animator_bg = ObjectAnimator.ofFloat(rotate_background, "rotation", 0f, 360f)
        val scale_big_x_animator_bg = ObjectAnimator.ofFloat(rotate_background, "scaleX", 0f, 1f)
        val scale_big_y_animator_bg = ObjectAnimator.ofFloat(rotate_background, "scaleY", 0f, 1f)

        val set = AnimatorSet()
        // The 200 ms set on the AnimatorSet applies to all nine animators, so they start and end
        // together.
        set.setDuration(200).playTogether(translate_animator, scale_big_x_animator, scale_big_y_animator,
            translate_animator_menu, scale_big_x_animator_menu, scale_big_y_animator_menu,
            translate_animator_bg, scale_big_x_animator_bg, scale_big_y_animator_bg)
        set.start()
    }

    override fun setVisibility(visibility: Int) {
        // The items are collapsed before the base visibility changes, so the view always reappears
        // closed, even when visibility is VISIBLE.
        setToolItemsVisibility(View.GONE)
        super.setVisibility(visibility)
    }


}
