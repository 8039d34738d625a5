/*
 * Shows one media item and switches among three display paths: GIFs go into a plain ImageView
 * through Glide, videos show a local thumbnail with a play button that opens an external viewer,
 * and still images are downloaded to a file by Glide and then shown in SubsamplingScaleImageView.
 * The constructor resolves paths from the media file and inflates the layout, but nothing is shown
 * until reload() is called. reload() re-resolves the paths, applies the edit map, shows any cached
 * copy, and then posts load() 50 ms later. A main-looper handler and a touch listener share
 * message 1 as a long-press timer. ProgressTarget feeds download progress into the ring indicator.
 */
package com.galvonex.mediapicker.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melvenix.android.integration.GifDownloadCache;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.DisplayUtils;
import com.galvonex.common.util.ImageUtils;
import com.galvonex.common.util.ScreenUtils;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.bean.PictureFile;
import com.galvonex.mediapicker.bean.VideoFile;
import com.galvonex.ui.res.R;
import com.galvonex.utils.UriUtils;
import com.galvonex.utils.dialog.DialogHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ru.truba.touchgallery.TouchView.CircleProgressView;
import ru.truba.touchgallery.TouchView.c;

public class MPTouchImageView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Clicks on either image view call d(0) on this listener and long presses call c(0); with no
     * listener, a click finishes the hosting Activity.
     */
    private c itemClickListener;
    private String imagePath;
    private String thumbPath; //缩略图地址
    private String bigImagePath; //较大图地址
    /**
     * The <code>ImageView</code> for displaying GIF images and video thumbnails.
     */
    public ImageView imageView;
    /**
     * The <code>SubsamplingScaleImageView</code> for displaying still images.
     */
    public SubsamplingScaleImageView largeImageView;
    /**
     * Set once in init from the MIME type; it picks the layout, which child view is shown and
     * which Glide pipeline load() uses.
     */
    private boolean isGif = false;
    private BMediaFile mediaFile;
    private String mContentType;
    private int mPosition;

    private ImageView playVideoView;

    final float defaultMinScale = 1.0f;
    /**
     * Used in onReady so that a double tap zooms to twice the width-fitting scale.
     */
    final float defaultMaxScale = 2.0f;

    /**
     * Keys are resolved image paths and values are the paths to show instead; reload() checks it
     * before loading.
     */
    protected Map<String,String> imageEditMap = new HashMap<>();

    private final int defaultType = 1;

    private CircleProgressView progressView;

    private LinearLayout progressLayout;
    private String mHeaders;

    /**
     * Message 1 is the long-press timer; the same handler also runs the delayed load() posted by
     * reload().
     */
    private final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 arrives only if no move beyond the slop, no up and no cancel removed it
            // within 1000 ms.
            if(msg.what == 1){  //延迟一定长的适应后才认为是长按
                if( itemClickListener != null){     //长按事件同长按图片事件一样
                    itemClickListener.c(0);
                }
            }
        }
    };

    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        private float downX = 0;
        private float downY = 0;
        float moveX = 0;
        float moveY = 0;
        // Doubled slop, compared squared against the squared distance to avoid a square root; with
        // a slop of 16 px, a move of 10 px across and 12 px down gives 244 < 256, so the timer
        // survives.
        private final float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop()*2;//增加手指的容错范围

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();//按下时坐标
                    downY = event.getY();
                    moveX = event.getX();//按下时坐标
                    moveY = event.getY();
                    handler.sendEmptyMessageDelayed(1,1000);   //开始计时
                    break;
                case MotionEvent.ACTION_MOVE:
                    //移动坐标
                    moveX = event.getX();
                    moveY = event.getY();
                    //手指移动超出指定范围取消通知
                    if((moveX-downX)*(moveX-downX) + (moveY-downY)*(moveY-downY)
                            >touchSlop*touchSlop){  //x和y移动距离超出范围取消
                        handler.removeMessages(1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //移除
                    handler.removeMessages(1);
                    break;
            }
            // Returning false leaves the event to largeImageView, so its own pan, zoom and click
            // handling still run.
            return false;
        }
    };

    public void setItemClickListener(c itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null map is ignored and keeps the earlier entries; otherwise the entries are copied into
     * this view's own map.
     */
    public void setImageEditMap(Map<String,String> editImageMap){
        if(editImageMap != null){
            imageEditMap.clear();
            imageEditMap.putAll(editImageMap);
        }
    }

    /**
     * 是否可以往那个方向滑动
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Whichever child is visible decides, so a zoomed still image keeps horizontal drags until
        // it reaches its edge.
        if(largeImageView!= null && largeImageView.getVisibility() == View.VISIBLE){
            return largeImageView.canScrollHorizontally(direction);
        }
        if(imageView != null && imageView.getVisibility() == View.VISIBLE){
            return imageView.canScrollHorizontally(direction);
        }
        return super.canScrollHorizontally(direction);
    }

    /**
     * 是否可以往那个方向滑动
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if(largeImageView!= null && largeImageView.getVisibility() == View.VISIBLE){
            return largeImageView.canScrollVertically(direction);
        }
        if(imageView != null && imageView.getVisibility() == View.VISIBLE){
            return imageView.canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }

    public MPTouchImageView(Context context) {
        super(context);
    }

    public MPTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected LayoutInflater inflater;

    protected Context mContext;
    protected ViewGroup parentView;

    /**
     * mediaFile must be non-null because getMime is called on it directly; the paths are resolved
     * before init() inflates the views.
     */
    public MPTouchImageView(Context context, BMediaFile mediaFile, ViewGroup parentView, int position) {
        super(context);
        mContext = context;
        this.mPosition = position;
        this.parentView = parentView;
        inflater = LayoutInflater.from(context);

        this.mediaFile = mediaFile;

        mContentType = mediaFile.getMime();

        resolveSource(mediaFile);

        init();
    }

    private void resolveSource(BMediaFile mediaFile){
        if(mediaFile != null) {
            // With a destroyed context, resolution is skipped and the paths keep their earlier
            // values.
            if(DialogHelper.isContextDestroyed(mContext)){
                return;
            }
            if (mediaFile instanceof VideoFile) {
                VideoFile videoFile = (VideoFile)mediaFile;
                // Videos take both imagePath and thumbPath from the same a_2.d result for the
                // thumbnail id.
                imagePath = ru.truba.touchgallery.a.a_2.d(mContext, videoFile.getVideoThumbId());
                thumbPath = imagePath;
            } else if (mediaFile instanceof PictureFile) {
                PictureFile pictureFile = (PictureFile)mediaFile;
                imagePath = pictureFile.getPath();
                thumbPath = pictureFile.getImgThumbUrl();
                bigImagePath = pictureFile.getImgBigMidUrl();
                mHeaders = pictureFile.getHeaders();
            } else {
                imagePath = mediaFile.getPath();
                thumbPath = mediaFile.getPath();
            }

            // Only thumbPath and bigImagePath are moved to https; imagePath keeps its scheme.
            if(!StringUtils.isEmpty(thumbPath) && thumbPath.startsWith("http://")){
                thumbPath = thumbPath.replace("http://","https://");
            }

            if(!StringUtils.isEmpty(bigImagePath) && bigImagePath.startsWith("http://")){
                bigImagePath = bigImagePath.replace("http://","https://");
            }
        }
    }

    /**
     * Inflates the layout for the content type and sets up the child views.
     */
    protected void init() {
        if (mContentType != null) {
            // A null MIME type leaves isGif false, so the still-image layout is used.
            isGif = mContentType.equals("image/gif");
        }

        int layoutResId = R.layout.choose_touch_image;
        if (isGif) {
            layoutResId = R.layout.choose_image;
        }

        // Both layouts must provide large_image, image, ll_progress, downloadCricle and
        // play_video, because every lookup below is dereferenced without a null check.
        View v = LayoutInflater.from(getContext()).inflate(layoutResId, this);

        largeImageView = (SubsamplingScaleImageView) v.findViewById(R.id.large_image);
        largeImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        largeImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        largeImageView.setOnTouchListener(mTouchListener);
        largeImageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        largeImageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                // Called once the source is decoded, so getSWidth returns the real source width.
                int sWidth = largeImageView.getSWidth();
                int imageViewWidth = largeImageView.getWidth();

                // The double-tap scale is relative to fitting the source width to the view. For
                // example, a 1080 px view and a 2160 px source give 1.0 to zoom in; the view has
                // one double-tap scale and zooms back out to its fitting scale.
                largeImageView.setDoubleTapZoomScale(imageViewWidth*defaultMaxScale/sWidth);
            }
        });

        // Pinch zoom is bounded between 0.1x and 10x source scale, while the minimum scale type
        // keeps the whole image fittable.
        largeImageView.setMaxScale(10f);
        largeImageView.setMinScale(0.1f);

        imageView = (ImageView) v.findViewById(R.id.image);

        imageView.setOnLongClickListener(this);
        imageView.setOnClickListener(this);

        largeImageView.setOnClickListener(this);

        //progress
        progressLayout = (LinearLayout)v.findViewById(R.id.ll_progress);
        progressLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView = progressLayout.findViewById(R.id.downloadCricle);
        progressView.setVisibility(View.VISIBLE);

        playVideoView = (ImageView)v.findViewById(R.id.play_video);
        playVideoView.setBackgroundResource(R.drawable.messgae_video_play) ;
        // The button does something only for a VideoFile whose file exists on disk.
        playVideoView.setOnClickListener(v1 -> onPlayVideoClick(v1));
    }

    private void onPlayVideoClick(View v) {
        if(mediaFile != null && (mediaFile instanceof VideoFile)) {
            try {
                // A missing file does nothing; any failure to resolve or start the viewer is
                // caught and printed.
                File file = new File(mediaFile.getPath());
                if(file.exists()){
                    String contentType = mediaFile.getMime();
                    if (TextUtils.isEmpty(contentType)) {
                        contentType = "video/*";
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(UriUtils.getUriForFile(mContext, file), contentType);
                    // The read grant lets the receiving app open the URI built for this file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows a copy already held by GifDownloadCache for url immediately; returns false when no
     * such file exists.
     */
    private boolean loadCachedFile(String url) {
        File file = GifDownloadCache.getCacheFile(mContext.getApplicationContext(), url);
        if (file != null && file.exists()) {
            setLargeImageViewSourceFilePath(file);
            return true;
        }
        return false;
    }

    /**
     * Copies the drawing cache of whichever view matches the type, because the cache is released
     * when caching is turned off; returns null if no cache was built.
     */
    public Bitmap getImageBitmap() {
        Bitmap bm = null;
        if (isGif) {
            if (imageView != null) {
                imageView.setDrawingCacheEnabled(true);
                imageView.buildDrawingCache();
                Bitmap cach = imageView.getDrawingCache();
                if (cach != null) {
                    bm = Bitmap.createBitmap(cach);
                }
                imageView.setDrawingCacheEnabled(false);
            }
        } else {
            if (largeImageView != null) {
                largeImageView.setDrawingCacheEnabled(true);
                largeImageView.buildDrawingCache();
                Bitmap cach = largeImageView.getDrawingCache();
                if (cach != null) {
                    bm = Bitmap.createBitmap(cach);
                }
                largeImageView.setDrawingCacheEnabled(false);
            }
        }
        return bm;
    }

    public void reload() {
        resolveSource(mediaFile);

        if(imageEditMap.containsKey(imagePath)){
            imagePath = imageEditMap.get(imagePath);
        }

        if (imagePath != null && imagePath.startsWith("/")) {
            imagePath = String.format("file://%s", imagePath);
        }

        // The larger cached image is preferred, and the thumbnail is tried only when the larger
        // one is not cached; either gives a preview while the full load runs.
        if (!loadCachedFile(bigImagePath)) {
            loadCachedFile(thumbPath);
        }

        progressLayout.setVisibility(View.VISIBLE);

        handler.postDelayed(() -> load(), 50);
    }

    /**
     * Builds a tiled source and picks an initial scale that fits the displayed width to the
     * screen; the bounds-only decode reads the dimensions without allocating pixels.
     */
    private void setLargeImageViewSourceFilePath(File file) {

        ImageSource source = ImageSource.uri(file.getAbsolutePath());
        source.tiling(true);

        //创建位图工厂属性
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //只获取图片属性
        opts.inJustDecodeBounds = true;
        //根据路径加载位图到内存以供分析 opts属性
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);

        int originalWidth = opts.outWidth;
        int originalHeight = opts.outHeight;
        int targetWidth = ScreenUtils.getScreenWidth();

        //图片的旋转角度
        int degress = ImageUtils.readPictureDegree(file.getAbsolutePath());

        float scale;
        // A rotated photo shows its height across the screen; on a 1080 px screen, a 4000x3000
        // photo at 90 degrees gives 1080/3000 = 0.36, and unrotated it gives 0.27.
        if(degress == 90 || degress == 270){
            scale = targetWidth*1f/originalHeight;
        }else{
            scale = targetWidth*1f/originalWidth;
        }

        // The state starts at that scale at source point (0,0), using the EXIF rotation read
        // above.
        largeImageView.setImage(source, new ImageViewState(scale,
                new PointF(0, 0), degress));
    }

    private void load() {
        if(mContext == null){
            return;
        }
        // Glide rejects loads for a destroyed Activity, so load() stops before building any
        // request.
        if(mContext instanceof Activity &&
                (((Activity)mContext).isDestroyed()||((Activity)mContext).isFinishing())){
            return ;
        }
        if (isGif) {
            largeImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Progress is ignored for GIFs; the wrapped target plays the animation and hides the
            // progress ring.
            ProgressTarget<GifDrawable> target = new ProgressTarget<>(
                    new SimpleTarget<GifDrawable>() {
                @Override
                public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> glideAnimation) {
                    imageView.setImageDrawable(resource);
                    resource.start();
                    progressLayout.setVisibility(View.GONE);
                }
            },
                    MPTouchImageView::ignoreProgress);

            target.setModel(imagePath);
            Glide.with(mContext).asGif().load(
                    imagePath).diskCacheStrategy(DiskCacheStrategy.DATA).transition(GenericTransitionOptions.withNoTransition()).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    progressLayout.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressLayout.setVisibility(View.GONE);
                    return false;
                }
            }).error(R.drawable.no_photo).into(target);

        } else {
            //media是视频
            if(mediaFile instanceof VideoFile) {
                playVideoView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                progressLayout.setVisibility(View.GONE);
                largeImageView.setVisibility(View.GONE);
                Glide.with(mContext).asBitmap().load(UriUtils.fromFile(new File(mediaFile.getPath())))
                        .placeholder(R.drawable.message_video_placeholder).error(R.drawable.dm_img_forpic_normal).into(imageView);
                return;
            }
            largeImageView.setVisibility(View.VISIBLE);
            //下载大图
            ProgressTarget<File> target = new ProgressTarget<>(new SimpleTarget<File>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    progressLayout.setVisibility(View.GONE);
                    // The fallback scale is the screen width in dp divided by 175; a 360 dp screen
                    // gives about 2.06.
                    float scale = 1f * DisplayUtils.px2dip(mContext, DisplayUtils
                            .getScreenWidth(mContext)) / 175;

                    ImageSource source = ImageSource.resource(R.drawable.no_photo);
                    source.tiling(false);
                    largeImageView.setImage(source, new ImageViewState(scale, new PointF(0, 0), 0));
                }

                @Override
                public void onResourceReady(File resource, Transition<? super File> animation) {
                    if (resource != null) {
                        // The downloaded file goes through the same scale and rotation path as
                        // cached files.
                        setLargeImageViewSourceFilePath(resource);
                    }
                }
            }, progress -> updateProgress(progress));
            target.setModel(imagePath);

            Object url = null;
            if (!TextUtils.isEmpty(mHeaders) && !TextUtils.isEmpty(imagePath) && !imagePath.startsWith("file://")) {
                LazyHeaders.Builder builder = new LazyHeaders.Builder();
                builder.addHeader("openToken", mHeaders);
                LazyHeaders glideHeader = builder.build();
                //头文件被加入了缓存key中
                url = new GlideUrl(imagePath, glideHeader);
            }

            Glide.with(mContext).download(url == null ? imagePath : url).into(target);
        }
    }

    /**
     * Converts the fraction to a whole percent (for example, 0.37 gives 37) and hides the ring
     * once the value reaches 100.
     */
    private void updateProgress(float percent){
        int progress = (int)(100*percent);
        if(progress >= 100){
            progressLayout.setVisibility(View.GONE);
        }else{
            if(progressLayout.getVisibility() == View.GONE){
                progressLayout.setVisibility(View.VISIBLE);
            }
            progressView.setProgress(progress);
        }
    }


    /**
     * Serves as the progress listener for GIF loads, where no ring is updated.
     */
    private static void ignoreProgress(float progress) {
        //ignore currently
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press is consumed only when it comes from one of the two image views.
        if(itemClickListener != null && (largeImageView == v || imageView == v)){
            //长按事件，大图长按跟imageView长按是一样的反应都是onLongClick
            itemClickListener.c(0);
            return true;
        }
        return false;
    }

    /**
     * 点击后的事件，大图和imageView是一样的反应
     */
    @Override
    public void onClick(View v) {
        if(v == imageView || v == largeImageView){
            if(itemClickListener != null){
                itemClickListener.d(0);
            }else{
                if(mContext instanceof Activity)
                    ((Activity) mContext).finish();
            }
        }
    }

    /**
     * Replaces the shown still image with the given file; a null file or a file that does not
     * exist is ignored.
     */
    public void setOriginalPath(File file) {
        if (largeImageView != null && file != null && file.exists()) {
            setLargeImageViewSourceFilePath(file);
        }
    }

    /**
     * Frees the subsampling view's bitmaps; call this when the view is discarded.
     */
    public void recycle() {
        if (null != largeImageView) {
            largeImageView.recycle();
        }
    }
}
