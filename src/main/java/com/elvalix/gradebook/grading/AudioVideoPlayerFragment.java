/*
 * Plays an HLS stream from a URL held in the fragment arguments, using an ExoPlayer instance shown
 * in a PlayerView. newInstance stores the URL, and onCreateView reads it back along with any saved
 * window and position. Lifecycle callbacks create and tear down the player: on SDK 23 and below in
 * onResume and onPause, above 23 in onStart and onStop, and onResume also builds one whenever none
 * exists. windowIndex and contentPosition carry the playback spot across a release, a rebuild and
 * a saved instance state. Requests for the stream carry the app's stored cookies.
 */
package com.elvalix.gradebook.grading;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;

import java.util.ArrayList;

/**
 * Fragment that plays an audio or video stream
 */
public class AudioVideoPlayerFragment extends Fragment {

    private Context context;
    private String mediaUrl;

    /**
     * Null whenever no player is live; releasePlayer sets it back to null, and onResume and
     * releasePlayer test for that.
     */
    private SimpleExoPlayer player;
    private int windowIndex;
    private long contentPosition;

    PlayerView playerView;

    public static AudioVideoPlayerFragment newInstance(String mediaUrl) {
        AudioVideoPlayerFragment fragment = new AudioVideoPlayerFragment();

        Bundle args = new Bundle();
        args.putString("KEY_MEDIA_URL", mediaUrl);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Initialize and configure the player
     */
    private void initializePlayer() {
        // A null or empty URL builds no player and only shows a toast, so player stays null and
        // the next onResume tries again.
        if (this.mediaUrl != null && !this.mediaUrl.isEmpty()) {
            //Create the player
            player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(getContext()))
                    .setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();
            player.setPlayWhenReady(true);

            // Seeks before prepare to restore a spot kept by releasePlayer or read from saved
            // state; both values are zero on a first start.
            player.seekTo(windowIndex, contentPosition);

            playerView.setPlayer(player);

            MediaSource mediaSource = buildMediaSource(Uri.parse(mediaUrl));
            // The first boolean keeps the position, so the earlier seek takes effect.
            player.prepare(mediaSource, false, false);
        } else {
            Toast.makeText(getContext(), R.string.message_media_url_invalid, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Safe to call repeatedly; the null check makes a second call a no-op. The window and position
     * are kept so that a rebuilt player, or the saved state, resumes there.
     */
    private void releasePlayer() {
        if (player != null) {
            contentPosition = player.getCurrentPosition();
            windowIndex = player.getCurrentWindowIndex();
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On SDK 23 and below the player is released here and rebuilt in onResume; above 23 the
        // pair is onStop and onStart, so each cycle creates and releases it once.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player == null test also covers SDK above 23 when onStart built no player, for
        // example after an empty URL, so onResume tries again; when onStart did build one it is
        // left alone.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // When no player exists, the window and position kept at its release are saved.
        if (player != null) {
            contentPosition = player.getCurrentPosition();
            windowIndex = player.getCurrentWindowIndex();
        }
        outState.putLong("KEY_CONTENT_POSITION", contentPosition);
        outState.putInt("KEY_CURRENT_WINDOW_INDEX", windowIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_video_player, container, false);

        playerView = view.findViewById(R.id.view_player_view);

        if (getArguments() == null || getArguments().get("KEY_MEDIA_URL") == null) {
            Toast.makeText(getContext(), R.string.message_error, Toast.LENGTH_SHORT).show();
            timber.log.Timber.e("No media URL found in the bundle");
        }

        mediaUrl = getArguments().getString("KEY_MEDIA_URL");

        // Restores the window and position written by onSaveInstanceState; the player built later
        // seeks to them.
        if (savedInstanceState != null) {
            this.contentPosition = savedInstanceState.getLong("KEY_CONTENT_POSITION");
            this.windowIndex = savedInstanceState.getInt("KEY_CURRENT_WINDOW_INDEX");
        }

        return view;
    }

    /**
     * Builds an HLS media source that sends the stored cookies.
     *
     * @param uri The Uri of the media to play.
     */
    private MediaSource buildMediaSource(Uri uri) {
        // The user agent is built from the activity and the app name string.
        HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(getActivity(), getString(R.string.app_name)));

        // Stored cookies are appended in list order into one Cookie header value; a null store
        // gives an empty string.
        ArrayList<String> cookies = App.getInstance().getCookieStore();
        String cookiesStr = "";
        if (cookies != null) {
            for (String cookie : cookies) {
                cookiesStr += cookie;
            }
        }

        // Default request properties are added to each request made through this factory's data
        // sources, so every stream request carries the Cookie header.
        dataSourceFactory.getDefaultRequestProperties().set("Cookie", cookiesStr);

        // The source is always built as HLS, whatever the URL points to.
        return new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);
    }

}
