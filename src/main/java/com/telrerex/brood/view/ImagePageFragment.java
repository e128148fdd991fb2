/*
 * Page fragment that shows one image from a URL, loaded through ImageLoader into the layout's
 * image view when the view is created.
 */
package com.telrerex.brood.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrerex.brood.R;
import com.telrerex.brood.image.ImageLoader;
import com.telrerex.brood.post.detail.ReportFragment;

public class ImagePageFragment extends ReportFragment {

    private String imageUrl;
    private ImageView imageView;

    /**
     * Needs imageView to be set, so it is called only from onCreateView.
     */
    private void executeReport() {
        ImageLoader.loadImage(imageUrl).into(imageView);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = (ImageView) root.findViewById(R.id.image);
        // The URL is read only here, so setImageUrl must be called before the view is created.
        // With a null URL the view stays empty.
        if (imageUrl != null)
            executeReport();
        return root;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
