/*
 * One page of a photo pager. newInstance packs the asset path, title, caption and caption flag
 * into the fragment's arguments. onCreateView fills the layout from those arguments and starts the
 * photo load through GalleryHelper. setCaptionsVisible records the flag in the same arguments, so
 * the stored value is what the next onCreateView applies.
 */
package com.ixlerel.dev952182.app1072894;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of a photo screen: the photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Set only by newInstance and not kept in the arguments; when it is null, onCreateView falls
     * back to the shared instance.
     */
    private GalleryHelper galleryHelper;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, GalleryHelper galleryHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.galleryHelper = galleryHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Forced, because the stored flag equals the value passed here and the unforced call would
        // return before touching the new panel.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), true);

        if (galleryHelper == null) {
            galleryHelper = GalleryHelper.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag marks the load as pending; ImageLoadCallback sets the image only while the tag
        // still equals this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = galleryHelper.loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        // A cache hit comes back at once with no callback, so it is applied here and the tag is
        // cleared just as the callback would.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        getActivity().registerForContextMenu(photo);
        return view;
    }

    /** Shows or hides the title and caption when the state changed, or always when forced. */
    public void setCaptionsVisible(boolean visible, boolean force) {
        Bundle args = getArguments();
        // Without force, an unchanged value does nothing.
        if (!force && visible == args.getBoolean(ARG_CAPTIONS_VISIBLE)) {
            return;
        }
        // Recorded even when there is no view yet, so a page whose view is created later still
        // picks up the toggle.
        args.putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Null until onCreateView has run.
        if (captionPanel != null) {
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
