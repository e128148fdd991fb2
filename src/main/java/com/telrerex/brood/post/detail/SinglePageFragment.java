/*
 * Shows one page's image and text in the fragment_type_b layout. setPage must be called before the
 * view is created; onCreateView inflates the layout, finds both views and fills them only when a
 * page was set, otherwise they keep their inflated content.
 */
package com.telrerex.brood.post.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerex.brood.R;
import com.telrerex.brood.image.ImageLoader;
import com.telrerex.brood.restful.Page;

public class SinglePageFragment extends ReportFragment {

    private ImageView image;
    private TextView text;
    private Page page;

    /**
     * Needs a non-null page and both views found; onCreateView checks the page before calling.
     */
    private void executeReport() {
        ImageLoader.loadImage(page.getImageUrl()).into(image);
        text.setText(page.getText());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type_b, container, false);
        image = (ImageView) view.findViewById(R.id.image);
        text = (TextView) view.findViewById(R.id.text);
        if (page != null) {
            executeReport();
        }
        return view;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
