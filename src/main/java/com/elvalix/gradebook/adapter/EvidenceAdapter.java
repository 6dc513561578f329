/*
 * Lists a student's evidence files. Entries with an empty fid get a placeholder row; the rest are
 * styled by MIME type, with a cropped thumbnail for video and image, or a file-type icon for
 * audio, PDF, spreadsheet, Word and other files. setEvidences or updateEvidences replace the rows
 * and redraw. setResponse separately stores the EvidenceResponse that click events and
 * getVisibleEvidences read. getItemViewType picks the layout, onCreateViewHolder inflates it, and
 * onBindViewHolder binds only real evidence rows, whose taps reach the OnEvidenceListener given at
 * construction.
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
import com.elvalix.gradebook.listener.OnEvidenceListener;
import com.elvalix.gradebook.network.model.Evidence;
import com.elvalix.gradebook.network.model.EvidenceResponse;
import com.elvalix.gradebook.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class EvidenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Pixel size of 64dp, recomputed from the display density each time an EvidenceViewHolder is
     * built.
     */
    int                              thumbnailSize;
    private OnEvidenceListener       listener;
    /**
     * Set only through setResponse, independently of the displayed list, and null until then.
     */
    private EvidenceResponse         response;
    private ArrayList<Evidence>      evidences = new ArrayList<>();

    public EvidenceAdapter(OnEvidenceListener listener) {
        this.listener = listener;
    }

    public EvidenceResponse getResponse()  { return response; }

    @Override
    public int getItemCount() {
        return evidences != null ? evidences.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Type 2 comes from getItemViewType for evidence with a non-empty fid. Any other type, in
        // practice 1, gets the progress placeholder layout.
        if (viewType == 2) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.view_user_attempt_list_item, parent, false);
            return new EvidenceViewHolder(view);
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.evidence_progress_layout_item, parent, false);
            return new PlaceholderViewHolder(view);
        }
    }

    public void setResponse(EvidenceResponse response) {
        this.response = response;
    }

    public void setEvidences(List<Evidence> evid) {
        this.evidences.clear();
        this.evidences.addAll(evid);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders have nothing to bind, so only EvidenceViewHolder instances receive
        // their Evidence.
        if (holder instanceof EvidenceViewHolder)
            ((EvidenceViewHolder) holder).bind(evidences.get(position));
    }

    public void updateEvidences(List<Evidence> evid) {
        this.evidences.clear();
        this.evidences.addAll(evid);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty fid marks a placeholder entry. For example, evidences with fids "12" then ""
        // yield types 2 then 1.
        if (evidences != null && evidences.get(position).getFid().equals(""))
            return 1;
        return 2;
    }

    /**
     * Builds its result from the stored response, not from the displayed list, so it follows
     * setResponse rather than setEvidences.
     */
    public List<Evidence> getVisibleEvidences() {
        List<Evidence> items = new ArrayList<>();

        if (response != null && response.getEvidences() != null) {
            items.addAll(response.getEvidences());
        }

        // Probe object with an empty fid; whether an item counts as equal to it is decided by
        // Evidence.equals.
        Evidence evidence = new Evidence();
        evidence.setFid("");
        // List.remove drops only the first equal item per call, so the loop repeats until it
        // returns false, removing every match.
        while(items.remove(evidence)) {
            continue;
        }

        return items;
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class EvidenceViewHolder extends RecyclerView.ViewHolder {
        ImageView    image, docImage;
        TextView     title;
        View         overlay;
        LinearLayout docContainer;

        public EvidenceViewHolder(View itemView) {
            super(itemView);
            overlay = itemView.findViewById(R.id.overlay_view);
            docImage = itemView.findViewById(R.id.user_attempt_list_item_image_doc);
            // Writes the adapter-level thumbnailSize field, which this inner class can reach
            // because it is not static.
            thumbnailSize = (int) CommonUtils.dpToPixels(itemView.getContext(), 64);
            image = itemView.findViewById(R.id.user_attempt_list_item_image);
            title = itemView.findViewById(R.id.user_attempt_list_item_title);
            docContainer = itemView.findViewById(R.id.doc_container);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is checked at tap time because a holder pending removal reports
                    // NO_POSITION.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onEvidenceSelected(response, getAdapterPosition());
                    }
                }
            });
        }

        void bind(Evidence evidence) {
            // Holders are recycled across MIME types. Every optional view is first hidden and the
            // title reset to the default green, then the branch for this evidence turns the needed
            // views back on.
            this.docImage.setVisibility(View.GONE);
            this.image.setVisibility(View.GONE);
            this.overlay.setVisibility(View.GONE);
            this.title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.jungle_green_medium));
            this.title.setText(evidence.getTitle());

            String mime = evidence.getFilemime();
            // With no MIME type none of the branches below runs, so only the title is shown.
            if (mime != null) {
                // Video and image are matched by prefix, so any video/... or image/... type takes
                // those branches. PDF, spreadsheet and Word are matched by exact string.
                if (mime.startsWith("video")) {
                    docContainer.setVisibility(View.GONE);
                    // Thumbnail rows draw white title text over the image, with the overlay view
                    // shown.
                    this.title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                    this.docImage.setVisibility(View.VISIBLE);
                    this.image.setVisibility(View.VISIBLE);
                    this.overlay.setVisibility(View.VISIBLE);
                    // Previews whose address contains core/file are first passed through
                    // CommonUtils.buildMergeSessionUrl. The resulting address is then wrapped for
                    // authentication like any other preview.
                    if (evidence.getPreview().contains("core/file")) {
                        String mergeSessionUrl = CommonUtils.buildMergeSessionUrl(itemView.getContext(), evidence.getPreview());
                        Glide.with(itemView.getContext()).load(CommonUtils.buildAuthenticatedGlideUrl(mergeSessionUrl))
                                .apply(new RequestOptions().centerCrop()).into(this.image);
                        this.docImage.setImageResource(R.drawable.ic_play_48px);
                    } else {
                        Glide.with(itemView.getContext()).load(CommonUtils.buildAuthenticatedGlideUrl(evidence.getPreview()))
                                .apply(new RequestOptions().centerCrop()).into(this.image);
                        this.docImage.setImageResource(R.drawable.ic_play_48px);
                    }
                } else if (mime.startsWith("audio")) {
                    docContainer.setVisibility(View.VISIBLE);
                    this.docImage.setVisibility(View.VISIBLE);
                    this.docImage.setImageResource(R.drawable.ic_music_48px);
                } else if (mime.startsWith("image")) {
                    docContainer.setVisibility(View.GONE);
                    this.title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                    this.image.setVisibility(View.VISIBLE);
                    this.overlay.setVisibility(View.VISIBLE);

                    // Images load the full file from getHref rather than a preview, with the same
                    // core/file handling as video.
                    if (evidence.getHref().contains("core/file")) {
                        String mergeSessionUrl = CommonUtils.buildMergeSessionUrl(itemView.getContext(), evidence.getHref());
                        Glide.with(itemView.getContext()).load(CommonUtils.buildAuthenticatedGlideUrl(mergeSessionUrl))
                                .apply(new RequestOptions().centerCrop()).into(this.image);
                    } else {
                        Glide.with(itemView.getContext()).load(CommonUtils.buildAuthenticatedGlideUrl(evidence.getHref()))
                                .apply(new RequestOptions().centerCrop()).into(this.image);
                    }
                } else if (mime.equals("application/pdf")) {
                    docContainer.setVisibility(View.VISIBLE);
                    this.docImage.setVisibility(View.VISIBLE);
                    this.docImage.setImageResource(R.drawable.ic_pdf_color);
                } else if (mime.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                    this.docImage.setVisibility(View.VISIBLE);
                    docContainer.setVisibility(View.VISIBLE);
                    this.docImage.setImageResource(R.drawable.ic_excel_color);
                } else if (mime.equals("application/msword")) {
                    docContainer.setVisibility(View.VISIBLE);
                    this.docImage.setVisibility(View.VISIBLE);
                    this.docImage.setImageResource(R.drawable.ic_doc_color);
                } else {
                    docContainer.setVisibility(View.VISIBLE);
                    this.docImage.setVisibility(View.VISIBLE);
                    this.docImage.setImageResource(R.drawable.ic_file_color_48px);
                }
            }
        }
    }
}
