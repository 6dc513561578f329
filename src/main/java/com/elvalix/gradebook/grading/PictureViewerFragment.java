/*
 * Shows a picture in a zoomable PhotoView, loading it with Glide from a URL that newInstance
 * stores in the fragment arguments. onCreateView reads the URL back and starts the load each time
 * the view is built.
 */
package com.elvalix.gradebook.grading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.utils.CommonUtils;

/**
 * Fragment that shows a zoomable picture
 */
public class PictureViewerFragment extends Fragment {


    PhotoView photoView;

    /**
     * The URL travels in the arguments bundle, which the platform keeps when it recreates the
     * fragment.
     */
    public static PictureViewerFragment newInstance(String pictureUrl) {
        PictureViewerFragment fragment = new PictureViewerFragment();

        Bundle args = new Bundle();
        args.putString("KEY_PICTURE_URL", pictureUrl);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_viewer, container, false);

        photoView = view.findViewById(R.id.fragment_picture_viewer_photo_view);

        if (getArguments() == null || getArguments().get("KEY_PICTURE_URL") == null) {
            Toast.makeText(getContext(), R.string.message_error, Toast.LENGTH_SHORT).show();
            timber.log.Timber.e("No picture URL found in the bundle");
        }
        String pictureUrl = getArguments().getString("KEY_PICTURE_URL");
        // The load is bound to the PhotoView's context and uses the URL as wrapped by
        // CommonUtils.buildAuthenticatedGlideUrl rather than the raw string.
        Glide.with(photoView.getContext())
                .load(CommonUtils.buildAuthenticatedGlideUrl(pictureUrl))
                .into(photoView);
        return view;
    }
}
