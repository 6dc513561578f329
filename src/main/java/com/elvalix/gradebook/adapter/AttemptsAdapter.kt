/*
 * Lists the answer sets of one attempts summary, one row per set. Each row shows the first score
 * against the maximum, the update time, an on-time or hours-late badge, and a marker when its asid
 * matches the preferred one. The summary object is shared with callers: updateScore, updateGrade
 * and setPreferredAsid change it in place and then redraw every row. selectedPosition marks the
 * grey row, with -1 meaning none; taps and selectItem report to the listener.
 */
package com.elvalix.gradebook.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.gradebook.R
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UsersAttemptsSummary
import com.elvalix.gradebook.utils.CommonUtils
import com.elvalix.gradebook.utils.StyledTypefaceSpan
import com.elvalix.gradebook.utils.ViewUtils
import java.text.SimpleDateFormat
import java.util.Date

class AttemptsAdapter(private val context: Context,
                      private var attemptSummary: UsersAttemptsSummary?,
                      val itemClickListener: AttemptsAdapter.OnItemClickListener) : RecyclerView.Adapter<AttemptsAdapter.AttemptViewHolder>() {

    private var selectedPosition: Int = -1

    override fun getItemCount(): Int {
        // The count is zero when no summary is set or it has no answer sets, which is how
        // clearAttempts empties the list.
        return attemptSummary?.answerSets?.size ?: 0
    }

    fun getAttemptSummary(): UsersAttemptsSummary? {
        return attemptSummary
    }

    /**
     * The position is reported to the listener without a redraw, so the grey highlight appears
     * only after the next rebind; -1 is ignored.
     */
    fun selectItem(position: Int) {
        if (position != -1) {
            selectedPosition = position
            itemClickListener.onItemClick(attemptSummary, position)
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        /**
         * Receives the row position as its second argument.
         */
        fun onItemClick(attemptSummary: UsersAttemptsSummary?, score: Int)
    }

    class AttemptViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val scoreView: TextView = view.findViewById(R.id.txt_score)
        val attemptTitleView: TextView = view.findViewById(R.id.txt_attempt_title)
        val considerForGradingView: TextView = view.findViewById(R.id.txt_consider_for_grading)
        val timeView: TextView = view.findViewById(R.id.txt_time)
        val onTimeView: TextView = view.findViewById(R.id.txt_on_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttemptViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.attempts_layout_row_item, parent, false)
        return AttemptViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AttemptViewHolder, position: Int) {
        if (selectedPosition == holder.adapterPosition)
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey))
        else
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        if (attemptSummary != null) {
            if (attemptSummary!!.answerSets != null && attemptSummary!!.answerSets.isNotEmpty()) {
                holder.itemView.setOnClickListener {
                    itemClickListener.onItemClick(attemptSummary, holder.adapterPosition)
                }
                val answerSet =
                        attemptSummary!!.answerSets[holder.adapterPosition]
                if (answerSet.scores != null && answerSet.scores.isNotEmpty()) {
                    // Only the first score entry is shown, and a null score becomes "-" before
                    // formatting.
                    var scoreText =
                            attemptSummary!!.answerSets[holder.adapterPosition].scores[0].score
                    if (scoreText == null)
                        scoreText = "-"
                    scoreText = CommonUtils.formatDecimal(scoreText)
                    val totalMarks = attemptSummary!!.maxScore.toString()
                    // For a formatted score of 8 and a maximum of 10 the label is 8/10. The first
                    // span covers index 0 to 1 in 18dp accent Roboto Medium, and the slash at
                    // index 1 gets no span. The second span covers 2 to 4 in 14dp black Roboto
                    // Regular.
                    val ss = SpannableString(scoreText + "/" + totalMarks)
                    ss.setSpan(StyledTypefaceSpan("", Typeface.createFromAsset(context.assets, "fonts/Roboto-Medium.ttf"),
                            CommonUtils.dpToPixels(context, 18).toInt(), ContextCompat.getColor(context, R.color.colorAccent)),
                            0, scoreText.length, 0)
                    ss.setSpan(StyledTypefaceSpan("", Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf"),
                            CommonUtils.dpToPixels(context, 14).toInt(), ContextCompat.getColor(context, R.color.black)),
                            scoreText.length + 1, "$scoreText/$totalMarks".length, 0)
                    holder.scoreView.text = ss
                } else {
                    // A recycled row must not keep the previous attempt's score.
                    holder.scoreView.text = ""
                }
            }
            if (attemptSummary!!.answerSets[holder.adapterPosition].updated != null) {
                // The updated value is treated as seconds and multiplied by 1000 for Date. With an
                // English default locale, the pattern plus uppercasing gives text such as 05 MAR,
                // 02:30 PM in the default time zone.
                val format = SimpleDateFormat("dd MMM, hh:mm a")
                val timeStamp =
                        attemptSummary!!.answerSets[holder.adapterPosition].updated
                val formattedString = format.format(Date(timeStamp.toLong() * 1000)).uppercase()
                holder.timeView.text = formattedString
            }

            val answerSet = attemptSummary!!.answerSets[holder.adapterPosition]
            // A positive delay shows delayed divided by 3600 followed by HR LATE in red. A null or
            // non-positive delay shows the on_time string in the accent colour. Both branches
            // overwrite the recycled text.
            if (answerSet.delayed != null && answerSet.delayed > 0) {
                val delayedString = answerSet.delayed / 3600
                val ss = SpannableString("$delayedString HR LATE")
                ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)), 0, "$delayedString HR LATE".length, 0)
                holder.onTimeView.text = ss
            } else {
                val ss = SpannableString(context.getString(R.string.on_time))
                ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)), 0, context.getString(R.string.on_time).length, 0)
                holder.onTimeView.text =ss
            }

            // The grading marker is visible only when the summary's preferredAsid and this set's
            // asid are both non-null and equal; every other case hides it.
            if (attemptSummary?.preferredAsid != null) {
                if (answerSet.asid != null) {
                    if (attemptSummary?.preferredAsid.equals(answerSet.asid))
                        holder.considerForGradingView.visibility = View.VISIBLE
                    else
                        holder.considerForGradingView.visibility = View.GONE
                } else
                    holder.considerForGradingView.visibility = View.GONE
            } else
                holder.considerForGradingView.visibility = View.GONE
            // Titles are 1-based, so position 0 reads Attempt 1.
            holder.attemptTitleView.text = "Attempt " + (holder.adapterPosition + 1)
        }
    }

    fun updateScore(asid: String, score: String) {
        // Writes into the first score entry of the first answer set with a matching asid. Any
        // exception along the way goes to ViewUtils.logException instead of reaching the caller,
        // and then no redraw happens.
        try {
            for (answerSet in attemptSummary!!.answerSets) {
                if (answerSet.asid.equals(asid)) {
                    answerSet.scores[0].score = score
                    break
                }
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            ViewUtils.logException(e)
        }
    }

    /** Shows no attempts until a summary is set again. */
    fun clearAttempts() {
        attemptSummary = null
        // Resetting the selection keeps the old highlight from landing on a row of the next
        // summary.
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun setAttemptSummary(userAttemptSummary: UsersAttemptsSummary) {
        // The current selectedPosition is kept across the swap.
        this.attemptSummary = userAttemptSummary
        notifyDataSetChanged()
    }

    fun updateGrade(asid: String, grade: String) {
        // Uses the same asid match as updateScore but writes the grade, and it has no exception
        // handling.
        for (answerSet in attemptSummary!!.answerSets) {
            if (answerSet.asid.equals(asid)) {
                answerSet.scores[0].grade = grade
                break
            }
        }
        notifyDataSetChanged()
    }

    fun setPreferredAsid(preferredAsid: String) {
        // With no summary set the asid is dropped, though the redraw still happens.
        attemptSummary?.preferredAsid = preferredAsid
        notifyDataSetChanged()
    }
}
