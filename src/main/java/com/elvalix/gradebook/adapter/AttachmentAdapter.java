/*
 * Shows answer-set attachments in a RecyclerView and picks a preview style for each item from its
 * MIME type. Videos and images get a Glide-loaded thumbnail under a white title, while audio and
 * documents get a fixed icon in a document container. setAttachments copies the supplied list into
 * the adapter's own list and refreshes every row. Each row tap hands that whole list and the
 * tapped position to the listener, so the listener sees the same order the rows were bound in.
 * Each bind first hides the preview views and resets the title colour, then shows only what its
 * MIME branch needs, because holders are recycled between types.
 */
package com.elvalix.gradebook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.listener.OnAttachmentsListener;
import com.elvalix.gradebook.rest.model.AnswerSetAttachment;
import com.elvalix.gradebook.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {
   
   /**
    * This list belongs to the adapter and setAttachments refills it in place; it starts empty, so
    * getItemCount is 0 before any data arrives.
    */
   private ArrayList<AnswerSetAttachment> attachments = new ArrayList<>();
   private OnAttachmentsListener clickListener;
   
   public AttachmentAdapter(OnAttachmentsListener clickListener) {
      this.clickListener = clickListener;
   }
   
   @Override
   public void onBindViewHolder(AttachmentViewHolder holder, int position) {
      holder.bindAttachment(attachments.get(position));
   }
   
   @Override
   public int getItemCount() {
      return attachments == null ? 0 : attachments.size();
   }
   
   /**
    * Clears first and then copies, so a null argument leaves an empty list and later changes to
    * the caller's list do not reach the adapter.
    */
   public void setAttachments(List<AnswerSetAttachment> attachments) {
      this.attachments.clear();
      if (attachments != null) {
         this.attachments.addAll(attachments);
      }
      // A full refresh is used because any number of rows may have changed.
      notifyDataSetChanged();
   }
   
   @Override
   public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.view_user_attempt_list_item, parent, false);
      return new AttachmentViewHolder(view);
   }
   
   class AttachmentViewHolder extends RecyclerView.ViewHolder {
      View overlayView;
      ImageView imageView, docImageView;
      TextView titleView;
      LinearLayout docContainer;
      
      public AttachmentViewHolder(View itemView) {
         super(itemView);
         overlayView=itemView.findViewById(R.id.overlay_view);
         docContainer=itemView.findViewById(R.id.doc_container);
         imageView=itemView.findViewById(R.id.user_attempt_list_item_image);
         docImageView=itemView.findViewById(R.id.user_attempt_list_item_image_doc);
         titleView = itemView.findViewById(R.id.user_attempt_list_item_title);
         itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // -1 is RecyclerView's NO_POSITION, returned when the holder is no longer tied to a
               // position, for example while its row is being removed; the tap is dropped in that
               // case.
               if (getAdapterPosition() != -1) {
                  clickListener.onAttachmentsSelected(attachments, getAdapterPosition());
               }
            }
         });
      }
      
      void bindAttachment(AnswerSetAttachment attachment) {
         
         // Clears what a previous binding left behind: a recycled holder that showed a video would
         // otherwise keep its thumbnail, play icon and overlay on an audio or document row.
         docImageView.setVisibility(View.GONE);
         imageView.setVisibility(View.GONE);
         overlayView.setVisibility(View.GONE);
         titleView.setText(attachment.getTitle());
         titleView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.jungle_green_medium));
         // Video, audio and image are matched by prefix only, so "video/mp4" and "image/png" both
         // take a branch; document types below need an exact match.
         String mime = attachment.getFilemime();
         if(mime.startsWith("video")){
            docContainer.setVisibility(View.GONE);
            titleView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.white));
            docImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);
            // A preview URL containing "core/file" goes through buildMergeSessionUrl before
            // authentication; any other video loads the attachment's icon instead of the preview.
            if(attachment!=null && attachment.getPreview()!=null && attachment.getPreview().contains("core/file")){
               Glide.with(itemView.getContext())
                               .load(CommonUtils.buildAuthenticatedGlideUrl(CommonUtils.buildMergeSessionUrl(itemView.getContext(),attachment.getPreview())))
                               .apply(new RequestOptions().centerCrop())
                               .into(imageView);
               // The play glyph sits over the thumbnail in both video cases.
               docImageView.setImageResource(R.drawable.ic_play_48px);
            }
            else {
               
               Glide.with(itemView.getContext())
                               .load(CommonUtils.buildAuthenticatedGlideUrl(attachment.getIcon()))
                               .apply(new RequestOptions().centerCrop())
                               .into(imageView);
               docImageView.setImageResource(R.drawable.ic_play_48px);
            }
         }

         else if(mime.startsWith("audio")){
            // Audio keeps the green title colour set above and shows only the music icon.
            docContainer.setVisibility(View.VISIBLE);
            docImageView.setVisibility(View.VISIBLE);
            docImageView.setImageResource(R.drawable.ic_music_48px);
         }
         else if(mime.startsWith("image")){
            docContainer.setVisibility(View.GONE);
            titleView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.white));
            imageView.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);
            // Images load the full href, fit-centred rather than cropped; as with video previews,
            // "core/file" URLs are merged with the session first.
            if(attachment.getHref().contains("core/file")){
               Glide.with(itemView.getContext())
                               .load(CommonUtils.buildAuthenticatedGlideUrl(CommonUtils.buildMergeSessionUrl(itemView.getContext(),attachment.getHref())))
                               .apply(new RequestOptions().fitCenter())
                               .into(imageView);
            }
            else{
               Glide.with(itemView.getContext())
                               .load(CommonUtils.buildAuthenticatedGlideUrl(attachment.getHref()))
                               .apply(new RequestOptions().fitCenter())
                               .into(imageView);
            }
         }
         else{
            // Remaining types are compared exactly against three document types. For example,
            // "application/vnd.ms-excel" is not the spreadsheet type listed, so it falls through
            // to the generic file icon.
            if(mime.equals("application/pdf")){
               docContainer.setVisibility(View.VISIBLE);
               docImageView.setVisibility(View.VISIBLE);
               docImageView.setImageResource(R.drawable.ic_pdf_color);
            }
            else if(mime.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")){
               docImageView.setVisibility(View.VISIBLE);
               docContainer.setVisibility(View.VISIBLE);
               docImageView.setImageResource(R.drawable.ic_excel_color);
            }
            else if(mime.equals("application/msword")){
               docContainer.setVisibility(View.VISIBLE);
               docImageView.setVisibility(View.VISIBLE);
               docImageView.setImageResource(R.drawable.ic_doc_color);
            }
            else {
               docContainer.setVisibility(View.VISIBLE);
               docImageView.setVisibility(View.VISIBLE);
               docImageView.setImageResource(R.drawable.ic_file_color_48px);
            }
         }
         
      }
   }
}
