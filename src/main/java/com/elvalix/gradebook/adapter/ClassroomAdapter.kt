/*
 * Backs a classroom picker. Rows are built straight from the supplied list rather than from the
 * ArrayAdapter's own storage, which is why getCount reads that list. Both view methods inflate a
 * new row on every call, load the classroom image through Glide as a circle crop from an
 * authenticated URL, and set the name. Dropdown rows use black text on white, while the collapsed
 * view uses white text beside a white-bordered image frame.
 */
package com.elvalix.gradebook.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.elvalix.gradebook.R
import com.elvalix.gradebook.database.model.ClassroomRealm
import com.elvalix.gradebook.utils.CommonUtils

class ClassroomAdapter(context: Context, private val layoutResId: Int,
                       private val classrooms: List<ClassroomRealm>) : ArrayAdapter<ClassroomRealm>(context, layoutResId) {

    override fun getCount(): Int {
        return classrooms.size
    }

    /**
     * convertView is not reused, so every dropdown row is inflated fresh.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = parent.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(layoutResId, parent, false) as LinearLayout
        val userImage = layout.findViewById(R.id.iv_user) as ImageView
        val userName = layout.findViewById(R.id.txt_user_name) as TextView
        userName.setTextColor(ContextCompat.getColor(context, R.color.black))
        Glide.with(context)
                .load(CommonUtils.buildAuthenticatedGlideUrl(classrooms[position].image))
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(userImage)
        userName.text = classrooms[position].name
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white))

        return layout
    }

    override
    fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = parent.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(layoutResId, parent, false) as LinearLayout
        val userImage = layout.findViewById(R.id.iv_user) as ImageView
        val imageViewParent = layout.findViewById(R.id.image_view_parent) as FrameLayout
        // The white border frames the circular image only in the collapsed view, not in dropdown
        // rows.
        imageViewParent.background = ContextCompat.getDrawable(context, R.drawable.white_stroke_border)
        val userName = layout.findViewById(R.id.txt_user_name) as TextView
        userName.setTextColor(ContextCompat.getColor(context, R.color.white))
        Glide.with(context)
                .load(CommonUtils.buildAuthenticatedGlideUrl(classrooms[position].image))
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(userImage)
        userName.text = classrooms[position].name

        // A navigation-bar-text-color entry from the UI scheme, when present, replaces the white
        // text colour. It goes through Color.parseColor, so it must be a colour string that method
        // accepts.
        var navBarColor: String? = null
        if (CommonUtils.getUiSchemeColor(context, "navigation-bar-text-color") != null)
            navBarColor = CommonUtils.getUiSchemeColor(context, "navigation-bar-text-color")
        if (navBarColor != null) {
            userName.setTextColor(Color.parseColor(navBarColor))
        }
        return layout
    }
}
