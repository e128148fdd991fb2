/*
 * Binds product items to commodity_item_layout rows: a title, a brand, the current price, a
 * struck-through original price and a poster sized from the presenter's item size.
 * createViewHolder inflates the row and attaches a zoom focus handler. onBindViewHolder fills the
 * texts, sizes the image and queues the poster through loadImage, which tags the view with the url
 * and posts loadImageInternal; that loads only if the tag still matches. glideListener retries a
 * failed url once through loadImage, and onUnbindViewHolder clears the tag and the Glide request
 * so loads for the old item stop.
 */
package com.telrerex.brood.home.commodity;

import android.graphics.Paint;
import android.support.v17.leanback.widget.Presenter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.telrerex.brood.Application;
import com.telrerex.brood.R;
import com.telrerex.brood.home.api.DisplayItem;
import com.telrerex.brood.home.effects.AppUtils;
import com.telrerex.brood.home.effects.FocusAnimations.FocusHandler;
import com.telrerex.brood.home.effects.FocusAnimations.ZoomFocusHandler;
import com.telrerex.brood.image.ImageLoader;

import java.util.concurrent.ConcurrentHashMap;

public class CommodityItemPresenter extends BasePresenter {
    /**
     * Read once when the class loads, from the application context, so that context must exist
     * before first use; it is the height of the text block, subtracted from itemHeight when sizing
     * the image.
     */
    private static final int textWholeHeight = (int) Application.getContext().getResources().getDimension(R.dimen.commodity_item_text_whole_height);

    public class CommodityViewHolder extends BaseViewHolder {
        public ImageView image;
        public TextView title;
        public TextView brand;
        public TextView price;
        public TextView priceOrig;

        public CommodityViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.primary_text);
            brand = (TextView) view.findViewById(R.id.sub_text);
            price = (TextView) view.findViewById(R.id.price);
            priceOrig = (TextView) view.findViewById(R.id.price_orig);
            // Strike-through is added to the paint's flags once per holder, so it stays across every
            // rebind of this view.
            priceOrig.setPaintFlags(priceOrig.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            view.setTag(viewHolderTagKey, this);
        }

        @Override
        public View getItemView() {
            return view;
        }
    }

    /**
     * Public and read again on each bind and in each posted runnable, so a change shows on the
     * next placeholder set.
     */
    public int placeholderRes = R.drawable.gitv_bg;
    private FocusHandler focusHighlighter = new ZoomFocusHandler(1, false);
    /**
     * Urls that already had their one retry; shared by all holders of this presenter and only
     * added to, so a url that fails again later gets no further retry.
     */
    private ConcurrentHashMap<String, Boolean> loadedUrls = new ConcurrentHashMap<>();

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        super.onUnbindViewHolder(viewHolder);
        CommodityViewHolder cvh = (CommodityViewHolder) viewHolder;
        if (cvh.image != null) {
            // Clearing the image_url tag makes any loadImageInternal still queued for this view
            // return at its tag check, and Glide.clear cancels a request already running.
            cvh.image.setImageDrawable(null);
            cvh.image.setTag(R.id.image_url, null);
            Glide.clear(cvh.image);
        }

    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        super.onBindViewHolder(viewHolder, item);

        // Items that are not DisplayItems leave the holder as it was, only marked bound by the
        // super call.
        if (item == null || !(item instanceof DisplayItem)) {
            return;
        }

        DisplayItem di = (DisplayItem) item;
        final CommodityViewHolder cvh = (CommodityViewHolder) viewHolder;
        cvh.view.setId(-1);
        // Keeps the bound item on the root view under view_item so it can be read back from the
        // View alone.
        cvh.view.setTag(R.id.view_item, item);

        if (cvh.title != null) {
            cvh.title.setText(di.title);
        }
        if (cvh.brand != null) {
            cvh.brand.setText(di.brand);
        }

        if (cvh.price != null) {
            cvh.price.setText(di.price);
        }

        if (cvh.priceOrig != null) {
            cvh.priceOrig.setText(di.priceOrig);
        }

        if (cvh.image != null) {
            ViewGroup.LayoutParams lp = cvh.image.getLayoutParams();
            // Sizing needs both item dimensions set. The image ends up itemWidth wide and two
            // pixels shorter, so a width of 300 gives 300 by 298, unless the texts leave less.
            if (itemHeight != 0 && itemWidth != 0) {
                // Example with the texts taking 80: itemHeight 350 gives heightMax 270, so a width
                // of 300 gives an image of 300 by 270.
                int heightMax = itemHeight - textWholeHeight;
                if (heightMax > itemWidth){
                    lp.height = itemWidth;
                }
                lp.width = itemWidth;
                lp.height = Math.min(heightMax, itemWidth -2);
            }
        }

        final String url = di.images.poster().url;
        if (!TextUtils.isEmpty(url)) {
            // The placeholder is posted rather than set, and loadImage posts its own runnable
            // after this one, so on the same queue the placeholder lands before the load starts.
            cvh.image.post(new Runnable() {
                @Override
                public void run() {
                    cvh.image.setImageResource(placeholderRes);
                }
            });

            loadImage(cvh.image, url);
        } else {
            cvh.image.setImageResource(placeholderRes);
        }
        // Avatar items get the circular focus drawable; any other style clears the tag so a
        // recycled view does not keep the previous item's choice.
        if (null != di.ui_type && null != di.ui_type.style && di.ui_type.style.equals("avatar")) {
            cvh.view.setTag(R.id.focus_res, R.drawable.img_focus_circle);
        } else {
            cvh.view.setTag(R.id.focus_res, null);
        }

        // The layout params were changed in place above, so a new layout pass is needed for the
        // new size to apply.
        cvh.view.requestLayout();
    }

    protected void loadImage(final ImageView iv, final String path) {
        // When AppUtils reports ready and visible, loading waits 300 ms. Otherwise it runs on the
        // next message-queue pass. It runs only if the view still wants this url by then.
        iv.setTag(R.id.image_url, path);
        if (AppUtils.isReadyAndVisible()) {
            iv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadImageInternal(iv, path);
                }
            }, 300);
        } else {
            iv.post(new Runnable() {
                @Override
                public void run() {
                    loadImageInternal(iv, path);
                }
            });
        }
    }

    @Override
    public boolean isUsingDefaultSelectEffect() {
        return true;
    }

    public CommodityViewHolder createViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_item_layout, parent, false);
        CommodityViewHolder viewHolder = new CommodityViewHolder(view);

        if (focusHighlighter != null) {
            focusHighlighter.attachTo(viewHolder.view);
        }
        return viewHolder;
    }

    protected void loadImageInternal(ImageView imageView, String url) {
        // A view rebound or unbound since loadImage ran no longer carries this url, so the stale
        // load is skipped.
        if (!url.equals(imageView.getTag(R.id.image_url))) return;
        int phr = 0;
        // The placeholder applies only to a view with id di_img; for any other view phr stays 0.
        if (imageView.getId() == R.id.di_img) {
            phr = placeholderRes;
        }

        // An IllegalArgumentException from the loader is swallowed, leaving the view with whatever
        // it showed.
        try {
            // Urls ending in gif load as gifs without glideListener, so they get no retry; the
            // suffix match is case-sensitive.
            if (url.endsWith("gif")) {
                ImageLoader.loadImage(url).asGif().placeholder(phr).into(imageView);
            } else {
                ImageLoader.loadImage(url).listener(glideListener).placeholder(phr).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
            }
        } catch (IllegalArgumentException iae) {
        }
    }

    private com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> glideListener = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String url, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
            // retry a failed load once per url
            if (null != target && target instanceof ViewTarget){
                ViewTarget dt = (ViewTarget)target;
                if (dt.getView() instanceof ImageView && !TextUtils.isEmpty(url) && !loadedUrls.containsKey(url)){
                    loadImage((ImageView) dt.getView(), url);
                    // Put after the retry is queued; when the retry fails too, it finds the url
                    // here and stops, so each url is retried at most once.
                    loadedUrls.put(url, true);
                }
            }
            // Returning false lets Glide go on with its own failure handling for the target.
            return false;
        };

        @Override
        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String url, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        };
    };;
}
