/*
 * Binds DisplayItem tiles to the layout from getLayoutResId: a title with highlight spans, an
 * optional subtitle, a poster, corner badges, a fore image and an icon. onCreateViewHolder gives
 * each root view one shared ItemFocusListener and the zoom focus handler. onBindViewHolder sizes
 * the poster from the item size, sets gravity and visibility per item, and queues poster and fore
 * images through loadImage, which tags the view with the url and later runs loadImageInternal only
 * if the tag still matches. Corner badges and the icon load directly; for movie items the focus
 * listener shows the right-bottom badge only while focused.
 */
package com.telrerex.brood.home.commodity;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.telrerex.brood.Application;
import com.telrerex.brood.R;
import com.telrerex.brood.home.api.DisplayItem;
import com.telrerex.brood.home.effects.AppUtils;
import com.telrerex.brood.home.effects.HighlightParser;
import com.telrerex.brood.home.effects.FocusAnimations.FocusHandler;
import com.telrerex.brood.home.effects.FocusAnimations.ZoomFocusHandler;
import com.telrerex.brood.home.widget.ItemTextView;
import com.telrerex.brood.image.ImageLoader;

import java.util.concurrent.ConcurrentHashMap;

public class ItemPresenter extends BasePresenter {
    /**
     * Created by onCreateViewHolder on first use and set on every holder's root view; subclasses
     * can swap it by overriding createFocusListener.
     */
    protected ItemFocusListener focusListener;

    /**
     * Both bar heights are read once at class load; getItemHeight adds the larger one when an item
     * has both title and subtitle and the smaller one for a title alone.
     */
    private static final int largeTextBarHeight = (int) Application.getContext().getResources()
            .getDimension(R.dimen.item_text_bar_height2);
    private static final int textBarHeight = (int) Application.getContext().getResources()
            .getDimension(R.dimen.item_text_bar_height);

    public class ItemViewHolder extends BaseViewHolder {
        public ImageView image;
        public TextView title;
        public String posterUrl;
        public boolean posterPending = false;
        public ItemTextView text;
        public TextView subTitle;
        public ImageView icon;
        public ImageView cornerLeftTop;
        public ImageView cornerRightTop;
        public ImageView cornerLeftBottom;
        public ImageView rightBottomImage;
        public ImageView breakImage;
        public TextView freeHint;

        public ItemViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.di_img);
            title = (TextView) view.findViewById(R.id.di_title);
            text = (ItemTextView) view.findViewById(R.id.di_text);
            icon = (ImageView) view.findViewById(R.id.di_icon);
            rightBottomImage = (ImageView) view.findViewById(R.id.right_bottom_img);
            breakImage = (ImageView) view.findViewById(R.id.di_break_img);
            freeHint = (TextView) view.findViewById(R.id.di_free_hint);
            // Any of these fields left null, because its view is absent from the layout or not
            // looked up here, makes the matching bind and unbind steps skip it.
            view.setTag(viewHolderTagKey, this);
        }

        @Override
        public View getItemView() {
            // Returns the poster image, not the root view as the commodity holder does.
            return image;
        }
    }

    /**
     * Used by both the bind and the focus listener, so the badge is shown on focus only when the
     * same check passes.
     */
    private boolean hasRightBottomCorner(DisplayItem di) {
        return (null != di.images && null != di.images.right_bottom_corner() && !TextUtils.isEmpty(di.images.right_bottom_corner().url));
    }

    @Override
    public int getItemHeight(Context context, Object item) {
        // item must be a non-null DisplayItem. Any other type throws ClassCastException.
        DisplayItem di = (DisplayItem) item;

        // Example: baseHeight 200 with title and subtitle gives 200 plus the large bar; with
        // baseHeight set but an empty title the method falls through and returns itemHeight, not
        // baseHeight.
        if (null != di.clientData && di.clientData.baseHeight > 0) {
            if (!TextUtils.isEmpty(di.title) && !TextUtils.isEmpty(di.sub_title)) {
                return di.clientData.baseHeight + largeTextBarHeight;
            } else if (!TextUtils.isEmpty(di.title)) {
                return di.clientData.baseHeight + textBarHeight;
            }
        } else {
            // Without a positive baseHeight the shared itemHeight is the base, so a titled item
            // with itemHeight 300 returns 300 plus textBarHeight.
            if (!TextUtils.isEmpty(di.title) && !TextUtils.isEmpty(di.sub_title)) {
                return itemHeight + largeTextBarHeight;
            } else if (!TextUtils.isEmpty(di.title)) {
                return itemHeight + textBarHeight;
            }
        }
        return itemHeight;
    }

    /**
     * Attached to each root view when its holder is created.
     */
    private FocusHandler focusHighlighter = new ZoomFocusHandler(1, false);
    /**
     * Above 0, an item without poster images is shown with no drawable instead of the placeholder.
     */
    public int posterFallbackSize = 0;
    public int placeholderRes = R.drawable.gitv_bg;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The cast requires any override of createViewHolder to still return an ItemViewHolder.
        ItemViewHolder vh = (ItemViewHolder) createViewHolder(parent);
        View view = vh.view;

        // One listener instance serves every holder; it reads the bound item from the view's tag,
        // so it holds no per-holder state.
        if (focusListener == null) {
            createFocusListener();
        }

        vh.view.setOnFocusChangeListener(focusListener);

        if (focusHighlighter != null) {
            focusHighlighter.attachTo(view);
        }

        return vh;
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        super.onUnbindViewHolder(viewHolder);
        ItemViewHolder vh = (ItemViewHolder) viewHolder;
        // Clearing the poster's image_url tag makes a still-queued loadImageInternal for it return
        // early; Glide.clear on each image view cancels requests already running.
        if (vh.image != null) {
            vh.image.setImageDrawable(null);
            vh.image.setTag(R.id.image_url, null);
            Glide.clear(vh.image);
        }
        if (vh.icon != null) {
            Glide.clear(vh.icon);
        }
        if (vh.cornerLeftTop != null) {
            Glide.clear(vh.cornerLeftTop);
        }
        if (vh.cornerRightTop != null) {
            Glide.clear(vh.cornerRightTop);
        }
        if (vh.cornerLeftBottom != null) {
            Glide.clear(vh.cornerLeftBottom);
        }
        if (vh.rightBottomImage != null) {
            Glide.clear(vh.rightBottomImage);
        }
        if (vh.breakImage != null) {
            Glide.clear(vh.breakImage);
        }
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        super.onBindViewHolder(viewHolder, item);

        final ItemViewHolder vh = (ItemViewHolder) viewHolder;
        // item must be a non-null DisplayItem; there is no type check here, so any other object
        // throws ClassCastException.
        DisplayItem di = (DisplayItem) item;
        // -1 equals View.NO_ID, and the item is stored under view_item, where ItemFocusListener
        // reads it on focus changes.
        vh.view.setId(-1);
        vh.view.setTag(R.id.view_item, item);

        // parseSegments reads the highlight ranges from di.highlighting; a null result from
        // applyHighlights falls back to the plain title below.
        CharSequence titleHl = HighlightParser.applyHighlights(di.title,
                HighlightParser.parseSegments(di.title, di.highlighting));
        if (vh.title != null) {
            // This align-based gravity is replaced further down whenever the poster view exists,
            // where the poster width picks START or CENTER.
            if (di.ui_type != null) {
                if ("left".equals(di.ui_type.align)) {
                    vh.title.setGravity(Gravity.LEFT);
                } else if ("right".equals(di.ui_type.align)) {
                    vh.title.setGravity(Gravity.RIGHT);
                } else {
                    vh.title.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else {
                vh.title.setGravity(Gravity.CENTER);
            }

            vh.title.requestLayout();

            // The text_view_title tag always gets the shown title; the title view itself gets the
            // text only when there is no ItemTextView, which then carries it instead.
            if (titleHl == null) {
                vh.title.setTag(R.id.text_view_title, di.title);
                if (vh.text == null) {
                    vh.title.setText(di.title);
                }
            } else {
                vh.title.setTag(R.id.text_view_title, titleHl);
                if (vh.text == null) {
                    vh.title.setText(titleHl);
                }
            }
            // An empty title hides the view. With a text view, DiBaseView shows the title on focus;
            // without one, a title shows it again here.
            if (TextUtils.isEmpty(di.title)) {
                vh.title.setVisibility(View.GONE);
            } else if (vh.text == null) {
                vh.title.setVisibility(View.VISIBLE);
            }
        }
        // The ItemTextView mirrors the same plain or highlighted title and hides itself when the
        // title is empty.
        if (vh.text != null) {
            if (titleHl == null) {
                vh.text.setText(di.title);
            } else {
                vh.text.setText(titleHl);
            }
            if (TextUtils.isEmpty(di.title)) {
                vh.text.setVisibility(View.GONE);
            } else {
                vh.text.setVisibility(View.VISIBLE);
            }
        }
        if (vh.subTitle != null) {
            // subTitle
            if (di.ui_type != null) {
                if ("left".equals(di.ui_type.align)) {
                    vh.subTitle.setGravity(Gravity.LEFT);
                } else if (("right").equals(di.ui_type.align)) {
                    vh.subTitle.setGravity(Gravity.RIGHT);
                } else {
                    vh.subTitle.setGravity(Gravity.CENTER);
                }
            } else {
                vh.subTitle.setGravity(Gravity.CENTER);
            }

            vh.subTitle.requestLayout();

            // The subtitle is parsed as HTML; an empty one is cleared and hidden so a recycled
            // view shows nothing from its last item.
            if (!TextUtils.isEmpty(di.sub_title)) {
                vh.subTitle.setText(Html.fromHtml(di.sub_title));
                vh.subTitle.setVisibility(View.VISIBLE);
            } else {
                vh.subTitle.setText("");
                vh.subTitle.setVisibility(View.GONE);
            }
        }

        // Movie style binds the corner badges as INVISIBLE; ItemFocusListener later toggles only
        // the right-bottom one.
        boolean isMovie = (null != di.ui_type && null != di.ui_type.style && di.ui_type.style.equals("movie"));
        if (vh.image != null) {
            // A load still queued for the previous item is dropped.
            vh.image.setTag(R.id.image_url, null);
            ViewGroup.LayoutParams lp = vh.image.getLayoutParams();
            // Poster size follows the item size only when both are set; for an item with ui_type,
            // only a cell with w and h at most 1 gets it, and larger cells keep the params they
            // already have.
            if (itemHeight != 0 && itemWidth != 0) {
                if (di.ui_type != null) {
                    int w = di.ui_type.pos.w;
                    int h = di.ui_type.pos.h;
                    if (w <= 1 && h <= 1) {
                        lp.width = itemWidth;
                        lp.height = itemHeight;
                    }
                } else {
                    lp.width = itemWidth;
                    lp.height = itemHeight;
                }
            }

            vh.image.setLayoutParams(lp);

            // Example on a 1920-pixel-wide screen: the cut is 384, so a 400-wide poster puts title
            // and text at START and a 300-wide one centers them.
            int screenWid = vh.image.getResources().getDisplayMetrics().widthPixels;
            if (vh.title != null) {
                if (lp.width > screenWid / 5) {
                    vh.title.setGravity(Gravity.START);
                } else {
                    vh.title.setGravity(Gravity.CENTER);
                }
                vh.title.requestLayout();
            }
            if (vh.text != null) {
                if (lp.width > screenWid / 5) {
                    vh.text.setGravity(Gravity.START);
                } else {
                    vh.text.setGravity(Gravity.CENTER);
                }
            }

            if (di.images != null && di.images.poster() != null) {
                String url = di.images.poster().url;
                // A poster with a null url queues no load, but the view is still made visible
                // below.
                if (url != null) {
                    vh.posterUrl = url;
                    // Posting the placeholder queues it ahead of loadImage's own runnable on the
                    // same view, so it is shown before the load starts.
                    vh.image.post(new Runnable() {
                        @Override
                        public void run() {
                            vh.image.setImageResource(placeholderRes);
                        }
                    });

                    loadImage(vh.image, url);
                }
                vh.posterPending = false;
                vh.image.setVisibility(View.VISIBLE);
            } else if (posterFallbackSize > 0) {
                vh.image.setImageDrawable(null);
            } else {
                vh.image.setImageResource(placeholderRes);
            }
        }

        if (vh.cornerLeftTop != null) {
            // Each badge is capped at the item size; it loads at once through ImageLoader with no
            // tag check or retry, unlike the poster.
            if (itemHeight != 0 && itemWidth != 0) {
                vh.cornerLeftTop.setMaxWidth(itemWidth);
                vh.cornerLeftTop.setMaxHeight(itemHeight);
            }

            if (di.images != null && di.images.left_top_corner() != null
                    && !TextUtils.isEmpty(di.images.left_top_corner().url)) {
                ImageLoader.loadImage(di.images.left_top_corner().url).dontAnimate().dontTransform().into(vh.cornerLeftTop);
                //仅movie才需要此逻辑
                vh.cornerLeftTop.setVisibility(isMovie?View.INVISIBLE:View.VISIBLE);
            } else {
                vh.cornerLeftTop.setVisibility(View.GONE);
            }
        }

        if (vh.cornerRightTop != null) {
            if (itemHeight != 0 && itemWidth != 0) {
                vh.cornerRightTop.setMaxWidth(itemWidth);
                vh.cornerRightTop.setMaxHeight(itemHeight);
            }

            if (di.images != null && di.images.right_top_corner() != null
                    && !TextUtils.isEmpty(di.images.right_top_corner().url)) {
                ImageLoader.loadImage(di.images.right_top_corner().url).dontAnimate().dontTransform()
                        .into(vh.cornerRightTop);
                //仅movie才需要此逻辑
                vh.cornerRightTop.setVisibility(isMovie?View.INVISIBLE:View.VISIBLE);
            } else {
                vh.cornerRightTop.setVisibility(View.GONE);
            }
        }

        if (vh.cornerLeftBottom != null) {
            if (itemHeight != 0 && itemWidth != 0) {
                vh.cornerLeftBottom.setMaxWidth(itemWidth);
                vh.cornerLeftBottom.setMaxHeight(itemHeight);
            }

            if (di.images != null && di.images.left_bottom_corner() != null
                    && !TextUtils.isEmpty(di.images.left_bottom_corner().url)) {
                ImageLoader.loadImage(di.images.left_bottom_corner().url).dontAnimate().dontTransform()
                        .into(vh.cornerLeftBottom);
                //仅movie才需要此逻辑
                vh.cornerLeftBottom.setVisibility(isMovie?View.INVISIBLE:View.VISIBLE);
            } else {
                vh.cornerLeftBottom.setVisibility(View.GONE);
            }
        }

        if (vh.rightBottomImage != null) {
            if (itemHeight != 0 && itemWidth != 0) {
                vh.rightBottomImage.setMaxWidth(itemWidth);
                vh.rightBottomImage.setMaxHeight(itemHeight);
            }

            if (di.images != null && hasRightBottomCorner(di)) {
                ImageLoader.loadImage(di.images.right_bottom_corner().url).dontAnimate().dontTransform()
                        .into(vh.rightBottomImage);
                //movie 默认状态隐藏, 获取焦点时显示
                vh.rightBottomImage.setVisibility(isMovie?View.INVISIBLE:View.VISIBLE);
            } else {
                vh.rightBottomImage.setVisibility(View.GONE);
            }
        }
        // The free hint is emptied and hidden on each bind; nothing here shows it.
        if (vh.freeHint != null) {
            vh.freeHint.setText("");
            vh.freeHint.setVisibility(View.GONE);
        }

        if (vh.breakImage != null) {
            if (di.images != null && di.images.fore() != null
                    && !TextUtils.isEmpty(di.images.fore().url)) {
                String url = di.images.fore().url;
                // The fore image goes through loadImage, so it gets the delay, the tag check and
                // the one retry; its id is not di_img, so it gets no placeholder.
                loadImage(vh.breakImage, url);
                vh.breakImage.setVisibility(View.VISIBLE);
                // The focus_rect flag on the root is true only while a fore image is shown and is
                // reset to false below; invalidate redraws the root.
                vh.view.setTag(R.id.focus_rect, true);
                vh.view.invalidate();

                if (!TextUtils.isEmpty(di.images.fore().align)) {
                    // The raw align string is kept on the image under break_img_align; the else
                    // branch resets it to an empty string.
                    vh.breakImage.setTag(R.id.break_img_align, di.images.fore().align);
                    // Which branch runs depends on the fore image's parent layout: FrameLayout
                    // takes a gravity pinned to the bottom, RelativeLayout takes parent rules.
                    if (vh.breakImage.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) vh.breakImage
                                .getLayoutParams();
                        if (di.images.fore().align.equals("left")) {
                            ll.gravity = Gravity.LEFT | Gravity.BOTTOM;
                        } else if (di.images.fore().align.equals("right")) {
                            ll.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                        } else {
                            ll.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        }

                    } else if (vh.breakImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) vh.breakImage
                                .getLayoutParams();
                        // A recycled view drops the rule of its previous item first.
                        ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        ll.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                        if (di.images.fore().align.equals("left")) {
                            ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        } else if (di.images.fore().align.equals("right")) {
                            ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        } else {
                            ll.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        }
                    }
                }
            } else {
                vh.breakImage.setVisibility(View.GONE);
                vh.breakImage.setTag(R.id.break_img_align, "");
                vh.view.setTag(R.id.focus_rect, false);
            }
        }

        // Avatar items get the circular focus drawable; the else clears the tag so a recycled view
        // drops it.
        if (null != di.ui_type && null != di.ui_type.style && di.ui_type.style.equals("avatar")) {
            vh.view.setTag(R.id.focus_res, R.drawable.img_focus_circle);
        } else {
            vh.view.setTag(R.id.focus_res, null);
        }

        if (vh.icon != null) {
            if (di.images != null && di.images.icon() != null
                    && !TextUtils.isEmpty(di.images.icon().url)) {
                // The icon is capped at the item size only when it has a url to show.
                if (itemHeight != 0 && itemWidth != 0) {
                    vh.icon.setMaxWidth(itemWidth);
                    vh.icon.setMaxHeight(itemHeight);
                }
                ImageLoader.loadImage(di.images.icon().url).dontAnimate().dontTransform().into(vh.icon);
                vh.icon.setVisibility(View.VISIBLE);
            } else {
                vh.icon.setVisibility(View.GONE);
            }
        }
        // Several layout params above were changed in place without setLayoutParams, so this pass
        // makes them take effect.
        vh.view.requestLayout();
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

    public Presenter.ViewHolder createViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent,
                false);
        // The root must be focusable so it can take focus and fire the focus listener.
        view.setFocusable(true);
        ItemViewHolder viewHolder = new ItemViewHolder(view);

        return viewHolder;
    }

    protected void createFocusListener() {
        focusListener = new ItemFocusListener();
    }

    /**
     * Focus changes matter only for movie items: gaining focus shows the right-bottom badge when
     * the item has one, and losing it makes the badge INVISIBLE again.
     */
    class ItemFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // The item comes from the view_item tag set in onBindViewHolder; a view not yet bound
            // gives null and nothing changes.
            DisplayItem di = (DisplayItem) v.getTag(R.id.view_item);
            // if movie
            if (di != null && di.ui_type != null && di.ui_type.style != null
                    && di.ui_type.style.equals("movie")) {
                if (hasFocus) {
                    View rightBottomImage = v.findViewById(R.id.right_bottom_img);
                    if (rightBottomImage != null && hasRightBottomCorner(di)) {
                        rightBottomImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    View rightBottomImage = v.findViewById(R.id.right_bottom_img);
                    if (rightBottomImage != null) {
                        rightBottomImage.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

    }

    protected void loadImageInternal(ImageView iv, String url) {
        // A view rebound or unbound since loadImage ran carries another url or none, so the stale
        // load is skipped.
        if (!url.equals(iv.getTag(R.id.image_url))) return;
        int phr = 0;
        // Only the poster view, id di_img, gets the placeholder while loading; other views pass 0.
        if (iv.getId() == R.id.di_img) {
            phr = placeholderRes;
        }
        try {
            // Gif urls skip glideListener and so are never retried; the suffix match is
            // case-sensitive.
            if (url.endsWith("gif")) {
                ImageLoader.loadImage(url).asGif().placeholder(phr).into(iv);
            } else {
                ImageLoader.loadImage(url).listener(glideListener).placeholder(phr).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(iv);
            }
        } catch (IllegalArgumentException iae) {
        }
    }

    /**
     * Subclasses return another layout here; its views are found by the ids ItemViewHolder looks
     * up.
     */
    public int getLayoutResId() {
        return R.layout.di_view_base;
    }

    private com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> glideListener = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String url, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
            // retry a failed load once per url
            if (null != target && target instanceof ViewTarget){
                ViewTarget dt = (ViewTarget)target;
                // Each url is retried at most once per presenter, since loadedUrls is only added
                // to in this class.
                if (dt.getView() instanceof ImageView && !TextUtils.isEmpty(url) && !loadedUrls.containsKey(url)){
                    loadImage((ImageView) dt.getView(), url);
                    loadedUrls.put(url, true);
                }
            }
            // Returning false leaves the failure to Glide's own handling of the target.
            return false;
        };

        @Override
        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String url, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Returning false lets Glide put the drawable into the target itself.
            return false;
        };
    };
    /**
     * Declared after glideListener, which reads it only when a load fails, after construction is
     * done.
     */
    private ConcurrentHashMap<String, Boolean> loadedUrls = new ConcurrentHashMap<>();
}
