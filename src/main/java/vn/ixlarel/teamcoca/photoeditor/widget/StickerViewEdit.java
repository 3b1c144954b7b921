package vn.ixlarel.teamcoca.photoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the canvas: one bitmap drawn under a matrix. In edit mode it draws a border and
 * three corner controls: delete (top-left), to top (top-right), scale and turn (bottom-right).
 * A touch on the bitmap selects and drags it; touches elsewhere pass to the views below.
 */
public class StickerViewEdit extends View {

    // Marks drawn on the controls, as line pairs in units of half the control's radius.
    private static final float[] MARK_DELETE = {-1, -1, 1, 1, -1, 1, 1, -1};
    private static final float[] MARK_TOP = {0, 1, 0, -1, -1, 0, 0, -1, 1, 0, 0, -1};
    private static final float[] MARK_SCALE = {-1, -1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 0};
    /**
     * The mode is chosen on ACTION_DOWN and used only by the ACTION_MOVE events that follow.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2;

    private final float mDp;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private Bitmap mBitmap;
    private boolean mInEdit;
    private int mMode = NONE;
    private float mLastX, mLastY;
    private OperationListener mListener;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewEdit stickerViewEdit);

        void onTop(StickerViewEdit stickerViewEdit);
    }

    /**
     * isPicture is true for a picture sticker, false for a text sticker; both behave the same.
     */
    public StickerViewEdit(Context context, boolean isPicture) {
        super(context);
        mDp = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Touches arrive in view coordinates, so the status bar height is not needed.
     */
    public void setBitmap(Bitmap bitmap, int statusBarHeight) {
        mBitmap = bitmap;
        // Repeats the first-size placement with oldw 0, so a bitmap set after layout is still
        // centred; before layout the width is 0, and the view's first onSizeChanged places it
        // instead.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Centres the bitmap, shrunk to fit when larger, once the view first has a size.
        if (oldw == 0 && w > 0 && mBitmap != null) {
            // Bitmaps are never enlarged. Example: a 400x300 view and an 800x400 bitmap give s =
            // min(1, 0.5, 0.75) = 0.5, so 400x200 drawn at (0, 50).
            float s = Math.min(1f, Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight()));
            mMatrix.setScale(s, s);
            mMatrix.postTranslate((w - s * mBitmap.getWidth()) / 2, (h - s * mBitmap.getHeight()) / 2);
            invalidate();
        }
    }

    /**
     * The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        mMatrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) return;
        mPaint.setColor(Color.WHITE);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        if (mInEdit) {
            float[] p = corners();
            mPaint.setStrokeWidth(2 * mDp);
            for (int i = 0; i < 8; i += 2) {
                // The index wraps at 8, so the last edge runs from bottom-left back to top-left
                // and closes the border.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], mPaint);
            }
            drawControl(canvas, p[0], p[1], 0xFFE53935, MARK_DELETE);
            drawControl(canvas, p[2], p[3], 0xFF1E88E5, MARK_TOP);
            drawControl(canvas, p[4], p[5], 0xFF43A047, MARK_SCALE);
        }
    }

    private void drawControl(Canvas canvas, float x, float y, int color, float[] mark) {
        mPaint.setColor(color);
        canvas.drawCircle(x, y, 12 * mDp, mPaint);
        mPaint.setColor(Color.WHITE);
        // The width is in the scaled units set below: 0.35 × 6dp ≈ 2.1dp on screen.
        mPaint.setStrokeWidth(0.35f);
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(6 * mDp, 6 * mDp);
        canvas.drawLines(mark, mPaint);
        canvas.restore();
    }

    private boolean near(float[] p, int i, float x, float y) {
        // Controls respond only in edit mode, and the 20dp hit radius is wider than the 12dp
        // circle that is drawn.
        return mInEdit && Math.hypot(p[i] - x, p[i + 1] - y) < 20 * mDp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float[] p = corners();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mMode = NONE;
            // The touch is mapped back into bitmap coordinates, so the bitmap hit test follows its
            // rotation and scale.
            float[] q = {x, y};
            Matrix inverse = new Matrix();
            mMatrix.invert(inverse);
            inverse.mapPoints(q);
            // Controls are tested before the bitmap body because their centres sit on its corners;
            // where controls overlap, delete wins, then top.
            if (near(p, 0, x, y)) {
                mListener.onDeleteClick();
            } else if (near(p, 2, x, y)) {
                mListener.onTop(this);
            } else if (near(p, 4, x, y)) {
                mMode = SCALE;
            } else if (q[0] >= 0 && q[1] >= 0 && q[0] <= mBitmap.getWidth() && q[1] <= mBitmap.getHeight()) {
                mListener.onEdit(this);
                mMode = DRAG;
            } else {
                // Returning false on DOWN passes the touch to the views below, and this view gets
                // no more events from that gesture.
                return false;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (mMode == DRAG) {
                mMatrix.postTranslate(x - mLastX, y - mLastY);
            } else if (mMode == SCALE) {
                // Scales and turns about the bitmap's centre so the control follows the finger.
                float cx = (p[0] + p[4]) / 2, cy = (p[1] + p[5]) / 2;
                // The ratio of the finger's distances from the centre: moving from 50px to 100px
                // away gives s = 2.
                float s = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(mLastX - cx, mLastY - cy));
                mMatrix.postScale(s, s, cx, cy);
                mMatrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(mLastY - cy, mLastX - cx)), cx, cy);
            }
            invalidate();
        }
        // Stored after every event, DOWN included, so the first MOVE measures from the press
        // point.
        mLastX = x;
        mLastY = y;
        // A press on a control also claims the gesture, so later moves of the same finger still
        // come here.
        return true;
    }
}
