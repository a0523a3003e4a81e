/*
 * Builds a Bluetooth connection animation from a centred stack of filled circles with a logo image
 * on top. Construction reads the styled attributes, prepares the paint and layout params, then
 * creates the ripple views and two AnimatorSets. The first loops forever, growing and fading every
 * ripple with a staggered start. The second plays once: it replays the first three ripples and
 * pulses the logo, swapping its icon for success or failure. Callers run startRippleAnimation,
 * then one of the startConnectedAnimation overloads, which ends the loop, and the listener hears
 * when the one-shot set ends.
 */
package com.talnevel.utilslib.widget.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnevel.utilslib.R;
import com.talnevel.utilslib.tools.UDensityUtils;

import java.util.ArrayList;

/**
 * desc: 蓝牙连接的水波式动画
 */
public class BtConnectRippleLayout extends RelativeLayout {


    private static final String TAG = "BtConnectRippleLayout";
    // 默认水波的扩散动画次数
    private static final int DEFAULT_RIPPLE_COUNT = 6;
    // 默认水波扫荡周期
    private static final int DEFAULT_DURATION_TIME = 3000;
    // 默认的水波扩散缩放因子
    private static final float DEFAULT_SCALE = 4.0f;
    // 默认的水波颜色
    private static final int DEFAULT_RIPPLE_COLOR = Color.rgb(51, 153, 204);
    // 默认的水波画笔粗细
    private static final int DEFAULT_STROKE_WIDTH = 0;
    // 默认水波半径
    private static final int DEFAULT_RADIUS = 60;

    // 水波效果颜色
    private int mRippleColor = DEFAULT_RIPPLE_COLOR;
    // 水波画笔粗细-主要区分空心实心-先都设置为0，实心
    private float mStrokeWidth = DEFAULT_STROKE_WIDTH;
    // 水波默认半径
    private float mRippleRadius = DEFAULT_RADIUS;
    // 水波的扫荡周期
    private int mAnimDuration = DEFAULT_DURATION_TIME;
    // 水波的动画扩散次数
    private int mRippleViewNums = DEFAULT_RIPPLE_COUNT;
    // 水波的缩放因子
    private float mRippleScale = DEFAULT_SCALE;


    // 水波的布局属性
    private RelativeLayout.LayoutParams mRippleViewParams;
    // 中心logo的布局属性
    private RelativeLayout.LayoutParams mLogoViewParams;
    // 动画之间的间隔
    private int mAnimDelay;

    // 动画是否运行
    private boolean animationRunning = false;
    // 是否连接成功
    private boolean connectResult = true;
    // 画笔
    private Paint mPaint = new Paint();

    // 动画集合
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Holds the one-shot animators; its end is reported through onBtConnectAnimListener, and
     * because a cancelled Animator also reports its end, stopAnimation or detaching while this set
     * runs fires connectAnimEnd as well.
     */
    private AnimatorSet mConnectedAnimatorSet = new AnimatorSet();
    /**
     * Looping animators, three per ripple view (scaleX, scaleY, alpha), filled by
     * addAnimToRippleView before mAnimatorSet.playTogether is called.
     */
    private ArrayList<Animator> mAnimatorList = new ArrayList<>();
    /**
     * Three one-shot animators for each of the first three ripples, plus the logo alpha pulse
     * added last.
     */
    private ArrayList<Animator> mConnectedAnimatorList = new ArrayList<>();
    /**
     * Stays null until setOnBtConnectAnimListener is called, and is checked before every call.
     */
    private OnBtConnectAnimListener onBtConnectAnimListener = null;

    public BtConnectRippleLayout(Context context) {
        super(context);
        init(context, null);
    }

    public BtConnectRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public BtConnectRippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化ripple layout
     * 1，获得属性的值
     * 2，创建水波视图和动画
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {

        // Returns before anything is built when running in the layout editor, so the preview shows
        // an empty RelativeLayout.
        if (isInEditMode()) return;

        // Without attrs every value keeps its DEFAULT_ constant; the radius default of 60 is raw
        // pixels in both paths, since getDimension returns the default unconverted.
        if (attrs != null) initTypedArray(context, attrs);
        // initPaint must run after the attributes are read so it picks up mRippleColor, and
        // initLayoutParams needs the final radius and stroke width.
        initPaint();
        initLayoutParams();

        generateRippleViews();

    }

    /*
    从属性文件中把属性值赋值给当前布局
     */
    private void initTypedArray(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BtConnectRippleLayout);
        mRippleColor = typedArray.getColor(R.styleable.BtConnectRippleLayout_color, DEFAULT_RIPPLE_COLOR);
        mStrokeWidth = typedArray.getDimension(R.styleable.BtConnectRippleLayout_strokeWidth, DEFAULT_STROKE_WIDTH);
        mRippleRadius = typedArray.getDimension(R.styleable.BtConnectRippleLayout_radius, DEFAULT_RADIUS);
        mAnimDuration = typedArray.getInt(R.styleable.BtConnectRippleLayout_duration, DEFAULT_DURATION_TIME);
        mRippleViewNums = typedArray.getInt(R.styleable.BtConnectRippleLayout_rippleNums, DEFAULT_RIPPLE_COUNT);
        mRippleScale = typedArray.getFloat(R.styleable.BtConnectRippleLayout_scale, DEFAULT_SCALE);
        typedArray.recycle();

    }

    /*
    为水波初始化画笔
     */
    private void initPaint() {

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The strokeWidth attribute is overwritten with 0 here, so ripple size and the drawn
        // circle depend only on mRippleRadius and each circle fills its view.
        mStrokeWidth = 0;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mRippleColor);
    }

    /*
    初始化水波和中心imageView的布局属性
     */
    private void initLayoutParams() {
        // 1.1 设置中心水波的布局属性
        int rippleRadiu = (int) ((mRippleRadius + mStrokeWidth) * 2);
        // Ripple views are squares of side (radius + stroke) * 2, so radius 60 with stroke 0 gives
        // 120 x 120 px, centred so that scaling grows them around the layout centre.
        mRippleViewParams = new RelativeLayout.LayoutParams(rippleRadiu, rippleRadiu);
        mRippleViewParams.addRule(CENTER_IN_PARENT, TRUE);

        // 1.2 设置中心logo的布局属性
        mLogoViewParams = new RelativeLayout.LayoutParams(UDensityUtils.dp2px(getContext(), 48.0f),
                UDensityUtils.dp2px(getContext(), 48.0f));
        // The logo is a fixed 48 dp square, independent of the ripple radius, centred on the same
        // point.
        mLogoViewParams.addRule(CENTER_IN_PARENT, TRUE);

    }

    /**
     * Stagger between successive ripples, e.g. 3000 ms / 6 = 500 ms; this is integer division, so
     * a rippleNums of 0 throws ArithmeticException and that attribute must not be 0.
     */
    private void calculateAnimDelay() {
        // 计算动画之间的间隔
        mAnimDelay = mAnimDuration / mRippleViewNums;
    }


    /**
     * 给水波添加动画参数
     * 根据水波个数：
     * 1，创建水波数量的布局，并且添加到布局中
     * 2，根据水波添加对应的动画
     * 2.1，创建水波的中心的logo
     */

    private void generateRippleViews() {

        // 1.计算水波动画间隔
        calculateAnimDelay();
        // 2.初始化水波动画set集合
        initAnimSet();

        // 3.创建水波数量的布局，并且添加到布局中
        RippleView rippleView;
        // All ripples are added before the logo, so the logo, added last, draws on top of every
        // ripple.
        for (int i = 0; i < mRippleViewNums; i++) {
            rippleView = new RippleView(getContext());
            addView(rippleView, mRippleViewParams);
            // 3.1 添加动画
            addAnimToRippleView(rippleView, i);

        }

        final ImageView logo = new ImageView(getContext());
        logo.setImageResource(R.drawable.bt);
        addView(logo, mLogoViewParams);

        // The logo pulses alpha 1 to 0.3 and back to 1 exactly once, with its own duration set to
        // the period plus three staggers, e.g. 3000 + 3 * 500 = 4500 ms.
        ObjectAnimator bitmapAnim = ObjectAnimator.ofFloat(logo, "alpha", new float[]{1f, 0.3f, 1f});
        bitmapAnim.setRepeatMode(ValueAnimator.RESTART);
        bitmapAnim.setRepeatCount(0);
        bitmapAnim.setDuration(mAnimDuration + mAnimDelay * 3);
        bitmapAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.d(TAG, "onAnimationUpdate: "+animation.getAnimatedValue());
                // Once alpha falls to 0.32 or lower, near the dimmest point, the icon becomes the
                // success or failure image chosen by connectResult, so the swap happens while the
                // logo is faint; it is set again on every frame below that threshold.
                if ((float) animation.getAnimatedValue("alpha")<= 0.32f){
                    if (connectResult){
                        logo.setImageResource(R.drawable.bt_suc);
                    }else {
                        logo.setImageResource(R.drawable.bt_fail);
                    }

                }
            }
        });
        // The logo pulse joins the connect animators of the first three ripples so they all start
        // together.
        mConnectedAnimatorList.add(bitmapAnim);
        // 2.调用set集合管理ripple动画
        mAnimatorSet.playTogether(mAnimatorList);
        // Both sets play their children together; the staggering comes only from each child's
        // start delay.
        mConnectedAnimatorSet.playTogether(mConnectedAnimatorList);


        mConnectedAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onBtConnectAnimListener!=null)
                {
                    onBtConnectAnimListener.connectAnimEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    /**
     * 初始化动画属性
     */
    private void initAnimSet() {

        mAnimatorSet.setDuration(mAnimDuration);
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        mConnectedAnimatorSet.setDuration(mAnimDuration);
        mConnectedAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * 给一个水波添加动画
     * 1，给每个水波添加x,y轴的变化动画
     * 2，给每个水波添加透明度渐变动画
     * 3，把动画添加到动画集合中
     *
     * @param rippleView
     * @param index
     */
    private void addAnimToRippleView(RippleView rippleView, int index) {
        // 1，当前index水波的x,y轴缩放动画->1:rippleScale 的变化过程
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(rippleView, "scaleX", new float[]{1.0f, mRippleScale});
        // Every ripple scales from 1 to mRippleScale (default 4, so a 120 px circle looks 480 px
        // wide) while alpha fades from 1 to 0, and loops forever after its own delay; index i
        // trails index 0 by i * mAnimDelay, so with defaults index 2 starts at 1000 ms.
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);   // 无限播放
        scaleXAnim.setRepeatMode(ValueAnimator.RESTART);
        scaleXAnim.setStartDelay(index * mAnimDelay);     // 延迟播放，间隔为周期除以水波个数
        scaleXAnim.setDuration(mAnimDuration);
        mAnimatorList.add(scaleXAnim);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(rippleView, "scaleY", new float[]{1.0f, mRippleScale});
        scaleYAnim.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnim.setStartDelay(index * mAnimDelay);
        scaleYAnim.setDuration(mAnimDuration);
        mAnimatorList.add(scaleYAnim);

        // 2，给index水波添加透明度渐变动画
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rippleView, "alpha", new float[]{1f, 0f});
        alphaAnim.setRepeatMode(ValueAnimator.RESTART);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim.setDuration(mAnimDuration);
        alphaAnim.setStartDelay(index * mAnimDelay);
        mAnimatorList.add(alphaAnim);
        // 3，连接动画只给前3个水波添加，且只播放一次
        if (index < 3) {
            // Ripples with index 3 or more get no connect animator; ripples 0 to 2 get a single
            // non-repeating pass with the same stagger as the loop.
            ObjectAnimator scaleXConnectAnim = ObjectAnimator.ofFloat(rippleView, "scaleX", new float[]{1.0f, mRippleScale});
            scaleXConnectAnim.setRepeatCount(0);   // 停止播放
            scaleXConnectAnim.setRepeatMode(ValueAnimator.RESTART);
            scaleXConnectAnim.setStartDelay(index * mAnimDelay);     // 延迟播放，间隔为周期除以水波个数
            scaleXConnectAnim.setDuration(mAnimDuration);
            mConnectedAnimatorList.add(scaleXConnectAnim);

            ObjectAnimator scaleYConnectAnim = ObjectAnimator.ofFloat(rippleView, "scaleY", new float[]{1.0f, mRippleScale});
            scaleYConnectAnim.setRepeatMode(ValueAnimator.RESTART);
            scaleYConnectAnim.setRepeatCount(0);
            scaleYConnectAnim.setStartDelay(index * mAnimDelay);
            scaleYConnectAnim.setDuration(mAnimDuration);
            mConnectedAnimatorList.add(scaleYConnectAnim);

            // The starting alpha drops with index: 0.6, 0.4 and 0.2 for indexes 0, 1 and 2, so
            // later rings start fainter; index 3 would already start at 0.
            ObjectAnimator alphaConnectAnim = ObjectAnimator.ofFloat(rippleView, "alpha", new float[]{0.6f - 0.2f * index, 0f});
            alphaConnectAnim.setRepeatMode(ValueAnimator.RESTART);
            alphaConnectAnim.setRepeatCount(0);
            alphaConnectAnim.setDuration(mAnimDuration);
            alphaConnectAnim.setStartDelay(index * mAnimDelay);
            mConnectedAnimatorList.add(alphaConnectAnim);
        }


    }


    /*
    开始水波动画
    1，使得水波可见
    2，水波动画调用set集合播放
     */
    public void startRippleAnimation() {
        // The animationRunning flag, not the AnimatorSet's own state, guards against a second
        // start, and only this method sets it to true.
        if (!isRippleAnimationRunning()) {
            // Ripple views are created INVISIBLE, and a previous connect animation may have dimmed
            // and swapped the logo, so both are reset before the loop starts.
            makeRippleViewsVisible();
            mAnimatorSet.start();
            animationRunning = true;
        }

    }

    /**
     * 设置水波可见
     */
    private void makeRippleViewsVisible() {
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View rippleView = getChildAt(index);

            if (rippleView instanceof RippleView) {
                // 1,设置rippleView可见
                rippleView.setVisibility(View.VISIBLE);
            }
            else if (rippleView instanceof  ImageView)
            {
                // Undoes the alpha and icon that the connect animation's logo pulse may have left
                // behind.
                rippleView.setAlpha(1.0f);
                ((ImageView) rippleView).setImageResource(R.drawable.bt);
            }


        }
    }
	/**
	 * Acts only while the loop is flagged as running and is otherwise ignored; connectResult is
	 * set before start because the logo's update listener reads it to pick the icon.
	 */
	public void startConnectedAnimation() {
        if (isRippleAnimationRunning()) {
        	
        	connectResult = true;
            mConnectedAnimatorSet.start();
            // The looping set is ended after the one-shot set has started, and the flag is cleared
            // so startRippleAnimation can run again.
            mAnimatorSet.end();
            // 2.确认当前没有执行动画
            animationRunning = false;
        }
    }

    /**
     * Connected动画重写
     */
    public void startConnectedAnimation(boolean connectStatus) {
        // Same flow as the no-argument version, but the caller chooses the icon: true shows bt_suc
        // and false shows bt_fail.
        if (isRippleAnimationRunning()) {
            // 1.记录连接结果
            connectResult = connectStatus;
            mConnectedAnimatorSet.start();
            mAnimatorSet.end();
            // 2.确认当前没有执行动画
            animationRunning = false;

        }

    }

    /**
     * 停止所有水波动画
     */
    public void stopAnimation() {
        // Cancels whichever set is running; ripple views stay visible and the logo keeps its
        // current alpha and icon until the next startRippleAnimation resets them.
        if (null != mAnimatorSet && mAnimatorSet.isRunning())
            mAnimatorSet.cancel();
        if (null != mConnectedAnimatorSet && mConnectedAnimatorSet.isRunning())
            mConnectedAnimatorSet.cancel();
        animationRunning = false;

    }

    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels any running set so it stops updating a detached view; unlike stopAnimation, this
        // leaves animationRunning as it was.
        if (mAnimatorSet.isRunning())
            mAnimatorSet.cancel();
        if (mConnectedAnimatorSet.isRunning())
            mConnectedAnimatorSet.cancel();

    }

    /**
     * 画设计的水波View
     * 画一个圆即可
     */
    private class RippleView extends View {

        public RippleView(Context context) {
            super(context);
            // Hidden until makeRippleViewsVisible runs, so no ripple shows before the first start.
            setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws a filled circle that fits the smaller side, anchored at the top-left, using
            // integer halves: a 121 px side gives centre 60 and radius 60. The paint is the
            // layout's mPaint, shared by every ripple.
            int pWidth = Math.min(getWidth(), getHeight());
            float radius = pWidth / 2;
            canvas.drawCircle(pWidth / 2, pWidth / 2, radius - mStrokeWidth, mPaint);


        }
    }

    public OnBtConnectAnimListener getOnBtConnectAnimListener() {
        return onBtConnectAnimListener;
    }

    public void setOnBtConnectAnimListener(OnBtConnectAnimListener onBtConnectAnimListener) {
        this.onBtConnectAnimListener = onBtConnectAnimListener;
    }

    /**
     * Single callback fired when the connected AnimatorSet ends, including after a cancel.
     */
    public interface OnBtConnectAnimListener {
        void connectAnimEnd();
    }
}
