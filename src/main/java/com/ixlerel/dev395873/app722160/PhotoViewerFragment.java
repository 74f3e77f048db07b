package com.ixlerel.dev395873.app722160;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo gallery: the asset photo, its title and its caption, which is shown or
 * hidden as the gallery says. The photo opens the gallery's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";

    /**
     * Holds this page's caption state, so it outlives the fragment when the pager rebuilds the
     * page from saved state.
     */
    private CaptionStore captionStore;

    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, CaptionStore store) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        fragment.setArguments(args);
        fragment.captionStore = store;
        store.setCaptionVisible(assetPath, captionsVisible);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (captionStore == null) {
            captionStore = CaptionStore.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        final Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(ARG_CAPTION));
        final ImageView photoView = (ImageView) view.findViewById(R.id.photo);
        registerForContextMenu(photoView);
        final BitmapDrawable drawable = BitmapLoader.create(getActivity()).load(
                args.getString(ARG_ASSET_PATH), new BitmapLoader.Callback() {
                    @Override
                    public void onLoaded(BitmapDrawable loaded) {
                        photoView.setImageDrawable(loaded);
                    }
                });
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
        }
        showCaption(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is set; a page without its view yet
     * takes the state when the view is made.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        captionStore.setCaptionVisible(getArguments().getString(ARG_ASSET_PATH), visible);
        showCaption(animate);
    }

    private void showCaption(boolean animate) {
        if (captionView == null) {
            return;
        }
        final boolean visible = captionStore.isCaptionVisible(
                getArguments().getString(ARG_ASSET_PATH), false);
        if (animate && visible != (captionView.getVisibility() == View.VISIBLE)) {
            captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
