/*
 * Shows a list of comments in a RecyclerView and lets the user play audio attached to them. Rows
 * are split into the signed-in user's and everyone else's by comparing user ids, but both kinds
 * inflate the same row layout and bind almost the same way. Each bind fills in the HTML text,
 * author name, circular avatar and relative time, and shows an audio player when the comment has
 * audio. Comment type 2 reads message and audios straight off the Comment; any other type reads
 * body and converts commentAttachment into Attachments with Jackson. Play and pause taps send the
 * audio's stream URL to AudioToggleListener and update one shared selectedPosition, and each
 * change redraws the whole list so only that row shows a pause button.
 */
package com.elvalix.gradebook.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvalix.gradebook.R
import com.elvalix.gradebook.network.model.Attachments
import com.elvalix.gradebook.network.model.Audios
import com.elvalix.gradebook.network.model.Comment
import com.elvalix.gradebook.network.model.get.grade_book.User
import com.elvalix.gradebook.utils.CommonUtils
import java.lang.reflect.Type

/**
 * mListComment is read by index on every bind and tap, so its contents must not change without a
 * notify call. commentType picks which Comment fields are read, and user is the viewer that
 * comment authors are compared against. With a null listener, taps still swap the buttons and move
 * the selection, but nothing is told to play.
 */
class CommentAdapter(
    private val mContext: Context,
    val mListComment: List<Comment>,
    private val user: User?,
    val listener: AudioToggleListener?,
    private val commentType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        // Stable ids let RecyclerView match rows to their items across the notifyDataSetChanged
        // calls that every selection change makes; the ids come from getItemId.
        setHasStableIds(true)
    }

    private val currentUserViewType = 1
    private val otherUserViewType = 2
    /**
     * The adapter position of the row whose audio is marked as playing, or -1 for none. There is
     * only one, so at most one row shows a pause button at a time.
     */
    private var selectedPosition: Int = -1

    /**
     * One Jackson mapper shared by the current-user bind and its tap handlers for attachment
     * conversion; the other-user path creates its own mappers instead.
     */
    val objectMapper = ObjectMapper()

    /**
     * Both branches inflate comment_layout_row_item. The view type only decides the holder class,
     * which in turn decides whether onBindViewHolder calls bindCurrentUserView or
     * bindOtherUserView.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == otherUserViewType) {
            val layoutView = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.comment_layout_row_item,
                viewGroup,
                false
            )
            OtherUserViewHolder(layoutView)
        } else {
            val layoutView: View = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.comment_layout_row_item, viewGroup, false
            )
            CurrentUserViewHolder(layoutView)
        }
    }

    fun clearSelection() {
        selectedPosition = -1

        // Notify that all views might have changed state or refresh data
        notifyDataSetChanged()
    }

    /**
     * Returns -1 while no row is selected.
     */
    fun getSelectedPosition(): Int = selectedPosition

    /** Draws a row again, such as one swiped away but kept. */
    fun restoreItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Replaces any earlier selection without telling the listener to stop the earlier audio. The
     * full refresh redraws the previous row with its play button showing again.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged() // To refresh the data in case of dynamic changes
    }

    override fun getItemId(position: Int): Long {
        val comment = mListComment[position]
        // Prefers acid over cid: acid 12 with cid 5 gives id 12, and acid null with cid 5 gives id
        // 5.
        return if (comment.acid != null) comment.acid.toLong() else comment.cid.toLong()
    }

    /**
     * For example, with viewer uid 7, a comment by uid 7 is a current-user row and one by uid 9 is
     * an other-user row. A viewer uid of 0 makes every row a current-user row. If the adapter's
     * user is null, only comments with a null author or author uid 0 become current-user rows.
     */
    override fun getItemViewType(position: Int): Int {
        val currentUser: User? = user
        val commentUser = mListComment[position].user

        // Comments without a known author are shown as the current user's
        return if (commentUser == null || commentUser.uid == 0 ||
            (currentUser != null && (currentUser.uid == 0 || commentUser.uid == currentUser.uid))
        ) {
            currentUserViewType
        } else {
            otherUserViewType
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder class that onCreateViewHolder built for this row's view type.
        if (holder is CurrentUserViewHolder) bindCurrentUserView(holder) else if (holder is OtherUserViewHolder) bindOtherUserView(
            holder
        )
    }

    override fun getItemCount(): Int {
        return mListComment.size
    }

    fun onPlaybackTick(playbackPosition: Long) {
    }

    /**
     * Views are looked up once when the holder is created and reused on every rebind of the
     * recycled row.
     */
    class CurrentUserViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val greenSeekBarView: View = view.findViewById(R.id.seek_bar_green_view)
        val greySeekBarView: View = view.findViewById(R.id.seek_bar_grey_view)
        val audioRecordedTimeText =
            view.findViewById<TextView>(R.id.txt_audio_recorded_time)
        val playButton: ImageView =
            view.findViewById(R.id.iv_play)
        val pauseButton: ImageView =
            view.findViewById(R.id.iv_pause)
        val audioRecordedLayout: RelativeLayout = view.findViewById(R.id.audio_recorded_ui)
        val foregroundLayout: LinearLayout = view.findViewById(R.id.foreground_view)
        val layoutBackground: RelativeLayout = view.findViewById(R.id.background_view)
        val userImage: ImageView =
            view.findViewById(R.id.ivUser)
        val userNameText: TextView =
            view.findViewById(R.id.txt_user_name)
        val timestampText: TextView =
            view.findViewById(R.id.txt_timestamp)
        val commentText: TextView =
            view.findViewById(R.id.txt_comment)

    }
    /**
     * Grows the green bar from width 0 to the grey bar's measured width over duration plus 500 ms,
     * then hides it. For example, a duration of 3000 runs for 3500 ms. If the grey bar has not
     * been measured yet, the target width is 0 and the bar stays at width 0 until it is hidden.
     */
    fun animateCurrentUserView(holder: CurrentUserViewHolder, duration: Long) {

        holder.greenSeekBarView.visibility = View.VISIBLE
        val animator = ValueAnimator.ofInt(0, holder.greySeekBarView.measuredWidth)
        animator.duration = duration + 500

        val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
            val layoutParams = holder.greenSeekBarView.layoutParams
            layoutParams.width = animation.animatedValue as Int
            // Assigning layoutParams back makes the view request a new layout, which is what
            // applies the changed width on each frame.
            holder.greenSeekBarView.layoutParams = layoutParams
        }
        val animatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Hiding the bar at the end keeps a fully grown bar from staying on screen after
                // playback.
                holder.greenSeekBarView.visibility = View.GONE
            }
        }
        animator.addUpdateListener(updateListener)
        animator.addListener(animatorListener)
        animator.start()

    }
    /**
     * Holds the same views as CurrentUserViewHolder from the same layout; only the background
     * field name differs.
     */
    class OtherUserViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val greenSeekBarView: View = view.findViewById(R.id.seek_bar_green_view)
        val greySeekBarView: View = view.findViewById(R.id.seek_bar_grey_view)
        val audioRecordedTimeText =
            view.findViewById<TextView>(R.id.txt_audio_recorded_time)
        val audioRecordedLayout: RelativeLayout = view.findViewById(R.id.audio_recorded_ui)
        val foregroundLayout: LinearLayout = view.findViewById(R.id.foreground_view)
        val backgroundLayout: RelativeLayout = view.findViewById(R.id.background_view)
        val userImage: ImageView =
            view.findViewById(R.id.ivUser)
        val userNameText: TextView =
            view.findViewById(R.id.txt_user_name)
        val timestampText: TextView =
            view.findViewById(R.id.txt_timestamp)
        val commentText: TextView =
            view.findViewById(R.id.txt_comment)
        val playButton: ImageView =
            view.findViewById(R.id.iv_play)
        val pauseButton: ImageView =
            view.findViewById(R.id.iv_pause)

    }
    /**
     * Works the same way as animateCurrentUserView, but for an other-user row.
     */
    fun animateOtherUserView(holder: OtherUserViewHolder, duration: Long) {

        holder.greenSeekBarView.visibility = View.VISIBLE
        val animator = ValueAnimator.ofInt(0, holder.greySeekBarView.measuredWidth)
        animator.duration = duration + 500

        val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
            val layoutParams = holder.greenSeekBarView.layoutParams
            layoutParams.width = animation.animatedValue as Int
            holder.greenSeekBarView.layoutParams = layoutParams
        }
        val animatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                holder.greenSeekBarView.visibility = View.GONE
            }
        }
        animator.addUpdateListener(updateListener)
        animator.addListener(animatorListener)
        animator.start()

    }

    /**
     * Receives the stream URL chosen by parseAudioUrl, with true when play is tapped and false
     * when pause is tapped.
     */
    interface AudioToggleListener {
        fun setAudioPlaying(url: String?, isPlaying: Boolean)
    }

    private fun formatAudioTime(adapterPosition: Int): String? {
        return null
    }

    private fun bindOtherUserView(holder: OtherUserViewHolder) {
        // Every bind hides the green bar, so a recycled row does not keep a bar left over from an
        // animation on its earlier item.
        holder.greenSeekBarView.visibility= View.GONE
        // Set comment text
        if (commentType == 2) {
            // A null or empty message hides the text view. Html.fromHtml turns the markup into
            // styled text.
            if (mListComment[holder.adapterPosition].message != null && mListComment[holder.adapterPosition].message.length > 0) {
                holder.commentText.text =
                    Html.fromHtml(mListComment[holder.adapterPosition].message)
                holder.commentText.visibility = View.VISIBLE
            } else {
                holder.commentText.visibility = View.GONE
            }
        } else {
            if (mListComment[holder.adapterPosition].body != null && mListComment[holder.adapterPosition].body.length > 0) {
                holder.commentText.text =
                    Html.fromHtml(mListComment[holder.adapterPosition].body)
                holder.commentText.visibility = View.VISIBLE
            } else {
                holder.commentText.visibility = View.GONE
            }

        }
        if (commentType == 2) {

            // Only the first audio entry is used. A null list, an empty list or a null first entry
            // hides the whole player.
            if (mListComment[holder.adapterPosition].audios == null || mListComment[holder.adapterPosition].audios.isEmpty()) {
                holder.audioRecordedLayout.visibility = View.GONE
            } else if (mListComment[holder.adapterPosition].audios.get(0) != null) {
                if (formatAudioTime(holder.adapterPosition) != null) {
                    holder.audioRecordedTimeText.visibility = View.VISIBLE
                    holder.audioRecordedTimeText.text = formatAudioTime(holder.adapterPosition)
                } else {
                    holder.audioRecordedTimeText.visibility = View.GONE
                }
                holder.audioRecordedLayout.visibility = View.VISIBLE
                // The selected row shows pause and every other row shows play, so the buttons
                // match selectedPosition after each full refresh.
                if (holder.adapterPosition == selectedPosition) {
                    holder.playButton.visibility = View.GONE
                    holder.pauseButton.visibility = View.VISIBLE
                } else {
                    holder.playButton.visibility = View.VISIBLE
                    holder.pauseButton.visibility = View.GONE
                }
                // The handler reads holder.adapterPosition when the tap happens, so it uses the
                // row's current position rather than the one it had when it was bound.
                holder.playButton.setOnClickListener {

                    val audio = mListComment[holder.adapterPosition].audios.get(0)
                    val url = parseAudioUrl(audio)
                    // If no stream URL can be found, the tap does nothing and the selection stays
                    // as it was.
                    if (url != null) {
                        listener?.setAudioPlaying(url, true)

                        holder.playButton.visibility = View.GONE
                        holder.pauseButton.visibility = View.VISIBLE
                        // The buttons are swapped at once, and then setSelectedPosition rebinds
                        // every row, which draws the same state here and play buttons everywhere
                        // else.
                        setSelectedPosition(holder.adapterPosition)  // Method to alter data and refresh display

                    }
                }

                holder.pauseButton.setOnClickListener {
                    val audio = mListComment[holder.adapterPosition].audios.get(0)
                    val url = parseAudioUrl(audio)

                    if (url != null) {
                        listener?.setAudioPlaying(url, false)
                        holder.playButton.visibility = View.VISIBLE
                        holder.pauseButton.visibility = View.GONE
                        // Clearing sets the position to -1, which matches no row, so the refresh
                        // shows play buttons on every row.
                        clearSelection()
                    }
                }

            } else {
                holder.audioRecordedLayout.visibility = View.GONE
            }
        } else if (mListComment[holder.adapterPosition].commentAttachment == null ||
            mListComment[holder.adapterPosition].commentAttachment is ArrayList<*>
        ) {
            // A null attachment, or one that holds a list, is treated as having no audio; only
            // other shapes are converted to Attachments.
            holder.audioRecordedLayout.visibility = View.GONE

        } else {
            // Serialising commentAttachment to JSON and reading it back as Attachments turns
            // whatever generic object it holds into the typed model.
            val attachmentMapper = ObjectMapper()
            val attachments = attachmentMapper.readValue(
                attachmentMapper.writeValueAsString(mListComment[holder.adapterPosition].commentAttachment),
                Attachments::class.java
            )
            // The rest of this branch does the same as the audios branch above, but takes the
            // first audio from the converted attachment.
            if (attachments != null && attachments.audios != null && attachments.audios.isNotEmpty()) {
                if (formatAudioTime(holder.adapterPosition) != null) {
                    holder.audioRecordedTimeText.visibility = View.VISIBLE
                    holder.audioRecordedTimeText.text = formatAudioTime(holder.adapterPosition)
                } else {
                    holder.audioRecordedTimeText.visibility = View.GONE
                }
                holder.audioRecordedLayout.visibility = View.VISIBLE
                if (holder.adapterPosition == selectedPosition) {
                    holder.playButton.visibility = View.GONE
                    holder.pauseButton.visibility = View.VISIBLE
                } else {
                    holder.playButton.visibility = View.VISIBLE
                    holder.pauseButton.visibility = View.GONE
                }
                // Set click listeners
                holder.playButton.setOnClickListener { // Logic to handle play button click
                    // The list check is repeated when the tap happens, because the attachment is
                    // converted again from the current item.
                    if (mListComment[holder.adapterPosition].commentAttachment !is ArrayList<*>) {

                        val attachments = attachmentMapper.readValue(
                            attachmentMapper.writeValueAsString(mListComment[holder.adapterPosition].commentAttachment),
                            Attachments::class.java
                        )
                        // Takes the first audio, the same one whose presence made the player
                        // visible.
                        val audios = attachments.audios.get(0)

                        val url = parseAudioUrl(audios!!)
                        if (url != null) {
                            listener?.setAudioPlaying(url, true)

                            holder.playButton.visibility = View.GONE
                            holder.pauseButton.visibility = View.VISIBLE
                            setSelectedPosition(holder.adapterPosition)  // Method to alter data and refresh display

                        }
                    }
                }
                holder.pauseButton.setOnClickListener { // Logic to handle pause button click
                    if (mListComment[holder.adapterPosition].commentAttachment !is ArrayList<*>) {
                        // Uses a new mapper for each tap instead of the one created for this bind.
                        val mapper = ObjectMapper()
                        val attachments = mapper.readValue(
                            mapper.writeValueAsString(mListComment[holder.adapterPosition].commentAttachment),
                            Attachments::class.java
                        )
                        val audios = attachments.audios.get(0)

                        val url = parseAudioUrl(audios)

                        if (url != null) {
                            listener?.setAudioPlaying(url, false)
                            holder.playButton.visibility = View.VISIBLE
                            holder.pauseButton.visibility = View.GONE
                            clearSelection()
                        }
                    }
                }
            } else {
                holder.audioRecordedLayout.visibility = View.GONE
            }
        }
        // A comment without a user, or a user without a profile image, binds with no name or
        // picture, as getItemViewType accepts a null user.
        val user = mListComment[holder.adapterPosition].user

        // Set user details
        holder.userNameText.text = user?.realName
        // The avatar path is sent through CommonUtils.buildAuthenticatedGlideUrl and drawn cropped
        // to a circle.
        Glide.with(mContext)
            .load(CommonUtils.buildAuthenticatedGlideUrl(user?.userProfileImage?.path))
            .apply(RequestOptions.circleCropTransform())
            .into(holder.userImage)
        // created is read as seconds and multiplied by 1000 to get milliseconds, so 90 becomes
        // 90000. When created is null, the timestamp text is not set.
        mListComment[holder.adapterPosition].created?.let {
            holder.timestampText.text = CommonUtils.formatRelativeDate(
                it.toLong() * 1000
            )
        }
    }

    /**
     * Same steps as bindOtherUserView, with three differences: the text view shows for any
     * non-null text, even an empty one; attachments are converted with the shared objectMapper;
     * and the tap handlers do not repeat the list check.
     */
    private fun bindCurrentUserView(holder: CurrentUserViewHolder) {
        holder.greenSeekBarView.visibility = View.GONE
        // Set comment text
        if (commentType == 2) {
            // Only null hides the text here, so an empty message still leaves the text view
            // visible.
            if (mListComment[holder.adapterPosition].message != null) {
                holder.commentText.text =
                    Html.fromHtml(mListComment[holder.adapterPosition].message)
                holder.commentText.visibility = View.VISIBLE
            } else {
                holder.commentText.visibility = View.GONE
            }
        } else {
            if (mListComment[holder.adapterPosition].body != null) {
                holder.commentText.text =
                    Html.fromHtml(mListComment[holder.adapterPosition].body)
                holder.commentText.visibility = View.VISIBLE
            } else {
                holder.commentText.visibility = View.GONE
            }

        }
        if (commentType == 2) {

            // Same audio rules as the other-user row: only the first entry is used, and a missing
            // one hides the player.
            if (mListComment[holder.adapterPosition].audios == null || mListComment[holder.adapterPosition].audios.isEmpty()) {
                holder.audioRecordedLayout.visibility = View.GONE
            } else if (mListComment[holder.adapterPosition].audios.get(0) != null) {
                if (formatAudioTime(holder.adapterPosition) != null) {
                    holder.audioRecordedTimeText.visibility = View.VISIBLE
                    holder.audioRecordedTimeText.text = formatAudioTime(holder.adapterPosition)
                } else {
                    holder.audioRecordedTimeText.visibility = View.GONE
                }
                holder.audioRecordedLayout.visibility = View.VISIBLE
                if (holder.adapterPosition == selectedPosition) {
                    holder.playButton.visibility = View.GONE
                    holder.pauseButton.visibility = View.VISIBLE
                } else {
                    holder.playButton.visibility = View.VISIBLE
                    holder.pauseButton.visibility = View.GONE
                }
                // The position is read when the tap happens; after a URL is found, the buttons
                // swap and the selection moves to this row.
                holder.playButton.setOnClickListener {

                    val audio = mListComment[holder.adapterPosition].audios.get(0)
                    val url = parseAudioUrl(audio)
                    if (url != null) {
                        listener?.setAudioPlaying(url, true)

                        holder.playButton.visibility = View.GONE
                        holder.pauseButton.visibility = View.VISIBLE
                        setSelectedPosition(holder.adapterPosition)  // Method to alter data and refresh display

                    }
                }

                // Pause sends false for the same URL and clears the selection, so every row shows
                // play after the refresh.
                holder.pauseButton.setOnClickListener {
                    val audio = mListComment[holder.adapterPosition].audios.get(0)
                    val url = parseAudioUrl(audio)

                    if (url != null) {
                        listener?.setAudioPlaying(url, false)
                        holder.playButton.visibility = View.VISIBLE
                        holder.pauseButton.visibility = View.GONE
                        clearSelection()
                    }
                }

            } else {
                holder.audioRecordedLayout.visibility = View.GONE
            }
        } else if (mListComment[holder.adapterPosition].commentAttachment == null ||
            mListComment[holder.adapterPosition].commentAttachment is ArrayList<*>
        ) {
            // A null attachment or a list-shaped attachment means no player for this row.
            holder.audioRecordedLayout.visibility = View.GONE

        } else {
            // The JSON round trip through the shared objectMapper turns the generic attachment
            // object into Attachments.
            val attachments = objectMapper.readValue(
                objectMapper.writeValueAsString(mListComment[holder.adapterPosition].commentAttachment),
                Attachments::class.java
            )
            if (attachments != null && attachments.audios != null && attachments.audios.isNotEmpty()) {
                if (formatAudioTime(holder.adapterPosition) != null) {
                    holder.audioRecordedTimeText.visibility = View.VISIBLE
                    holder.audioRecordedTimeText.text = formatAudioTime(holder.adapterPosition)
                } else {
                    holder.audioRecordedTimeText.visibility = View.GONE
                }
                holder.audioRecordedLayout.visibility = View.VISIBLE
                if (holder.adapterPosition == selectedPosition) {
                    holder.playButton.visibility = View.GONE
                    holder.pauseButton.visibility = View.VISIBLE
                } else {
                    holder.playButton.visibility = View.VISIBLE
                    holder.pauseButton.visibility = View.GONE
                }
                // Set click listeners
                holder.playButton.setOnClickListener { // Logic to handle play button click

                    // The attachment is converted again from the current item when the tap
                    // happens, rather than reusing the result from bind time.
                    val attachments = objectMapper.readValue(
                        objectMapper.writeValueAsString(mListComment[holder.adapterPosition].commentAttachment),
                        Attachments::class.java
                    )
                    val audios = attachments.audios.get(0)

                    val url = parseAudioUrl(audios!!)
                    if (url != null) {
                        listener?.setAudioPlaying(url, true)

                        holder.playButton.visibility = View.GONE
                        holder.pauseButton.visibility = View.VISIBLE
                        setSelectedPosition(holder.adapterPosition)  // Method to alter data and refresh display

                    }
                }
                holder.pauseButton.setOnClickListener { // Logic to handle pause button click
                    val attachments = objectMapper.readValue(
                        objectMapper.writeValueAsString(mListComment[holder.adapterPosition].commentAttachment),
                        Attachments::class.java
                    )
                    // Pause picks the same first audio that play used, so both calls to the
                    // listener carry the same URL.
                    val audios = attachments.audios.get(0)

                    val url = parseAudioUrl(audios)

                    if (url != null) {
                        listener?.setAudioPlaying(url, false)
                        holder.playButton.visibility = View.VISIBLE
                        holder.pauseButton.visibility = View.GONE
                        clearSelection()
                    }
                }
            } else {
                holder.audioRecordedLayout.visibility = View.GONE
            }
        }
        // The author may be null here, because getItemViewType also treats null authors as
        // current-user rows; name and avatar then bind from null.
        val user = mListComment[holder.adapterPosition].user

        // Set user details
        holder.userNameText.text = user?.realName
        Glide.with(mContext)
            .load(CommonUtils.buildAuthenticatedGlideUrl(user?.userProfileImage?.path))
            .apply(RequestOptions.circleCropTransform())
            .into(holder.userImage)
        // Seconds are converted to milliseconds before being formatted as a relative date.
        mListComment[holder.adapterPosition].created?.let {
            holder.timestampText.text = CommonUtils.formatRelativeDate(
                it.toLong() * 1000
            )
        }
    }
    /**
     * Reads a stream URL from the audio's playable field, which must be a Map. Gson converts it to
     * JSON and back into a string-to-string map. The HLS key "vnd.apple.mpegurl" is preferred and
     * "mpeg" is the fallback. For example, a map with both keys gives the HLS value, and one with
     * only "mpeg" gives that value. A non-map playable, or a map with neither key, returns null,
     * and the calling tap then does nothing.
     */
    private fun parseAudioUrl(audios: Audios): String? {
        val userDetails: Map<*, *>?
        var url: String? = null
        if (audios.playable != null && audios.playable is Map<*, *>) {
            val gson = Gson()
            val jsonString: String = gson.toJson(audios.playable)
            // The TypeToken keeps the generic Map<String?, String?> type at runtime, so Gson knows
            // what shape to read the map into.
            val mapType: Type = object : TypeToken<Map<String?, String?>?>() {}.getType()
            userDetails = gson.fromJson(jsonString, mapType)
            url = if (userDetails != null && userDetails.containsKey("vnd.apple.mpegurl")) {
                userDetails.get("vnd.apple.mpegurl") as String?
            } else {
                userDetails?.get("mpeg") as String?
            }
        }
        return url
    }


}
