package app.wallpaper.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the image to crop with a CropOverlay frame on top: dragging inside moves the frame,
 * dragging an edge resizes it with its aspect ratio kept.
 */
public class CropImageView extends AppCompatImageView {
    public final CropOverlay overlay;
    public float aspectRatio = 1f;
    /**
     * Handle from the last ACTION_DOWN: 32 drags the whole frame, and any other value except 1
     * resizes it.
     */
    public int touchHandle = 1;
    /**
     * Previous pointer position, so each ACTION_MOVE passes only the change since the last event.
     */
    public float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        overlay = new CropOverlay(this);
    }

    /**
     * Sets up the frame as the largest centred rectangle of the aspect ratio, once the image has
     * been laid out.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once. After the frame exists, later layouts keep the frame the user has set.
        if (getDrawable() == null || overlay.cropBounds != null) return;
        int w = getDrawable().getIntrinsicWidth();
        int h = getDrawable().getIntrinsicHeight();
        // For example, a 1000x800 image with ratio 0.5 gives cropW = min(1000, 400) = 400 and
        // cropH = 800, placed at x 300.
        float cropW = Math.min(w, h * aspectRatio);
        float cropH = cropW / aspectRatio;
        RectF crop = new RectF((w - cropW) / 2f, (h - cropH) / 2f, (w + cropW) / 2f, (h + cropH) / 2f);
        overlay.setup(getImageMatrix(), new Rect(0, 0, w, h), crop, true);
        overlay.setActive(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay.cropRect != null) {
            overlay.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first layout there is no frame, so touches are not consumed.
        if (overlay.cropBounds == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN gives up the whole gesture, so a touch outside
                // the frame gets no MOVE events.
                touchHandle = overlay.getTouchHandle(event.getX(), event.getY());
                // 1 means the touch hit neither the frame nor its edges.
                if (touchHandle == 1) return false;
                overlay.setDragMode(touchHandle == 32 ? CropOverlay.DragMode.Move : CropOverlay.DragMode.Grow);
                break;
            case MotionEvent.ACTION_MOVE:
                overlay.moveHandle(touchHandle, event.getX() - lastX, event.getY() - lastY);
                break;
            // Up, cancel and every other action end the drag.
            default:
                overlay.setDragMode(CropOverlay.DragMode.None);
                break;
        }
        // Updated on every handled event, including DOWN, so the first MOVE measures from the
        // touch point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
