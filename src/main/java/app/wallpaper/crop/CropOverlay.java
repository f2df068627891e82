/*
 * Draws and edits a crop rectangle laid over an image view. The crop is kept in image coordinates
 * in cropBounds and mapped through imageMatrix to the screen rectangle cropRect, which draw and
 * the touch code use. setup must run before drawing or touch handling. getTouchHandle turns a
 * touch into bit flags. moveHandle converts screen deltas into image units and either moves the
 * crop or resizes it about its centre. Both paths clamp to imageBounds, refresh cropRect and
 * invalidate the view.
 */
package app.wallpaper.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.TypedValue;
import android.view.View;

import com.lornetro.threediondark.R;

public class CropOverlay {

    public final Paint activeOverlayPaint = new Paint();
    public final Paint inactiveOverlayPaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint handlePaint = new Paint();
    public Matrix imageMatrix;
    public RectF imageBounds;
    /**
     * Image-space crop. setup stores the caller's RectF itself, so moveCrop and resize also change
     * the caller's rectangle.
     */
    public RectF cropBounds;
    /**
     * Screen-space, rounded form of cropBounds, recomputed by each method that changes cropBounds
     * and read by draw.
     */
    public Rect cropRect;
    public View view;
    public float handleRadius;
    public int frameColor;
    public float strokeWidth;
    public boolean showGuidelines;
    public boolean active;
    public DragMode dragMode = DragMode.None;
    public boolean fixAspectRatio;
    /**
     * Width over height of the crop passed to setup, e.g. 0.5 for a 100×200 crop; resize keeps
     * this ratio when fixAspectRatio is set.
     */
    public float aspectRatio;

    /**
     * Only the view and style are set here; the geometry fields stay null until setup runs.
     */
    public CropOverlay(View view) {
        this.view = view;
        initStyle(this.view.getContext());
    }

    /**
     * Example: a matrix scaling by 2 maps bounds (10,10,60,35) to Rect(20,20,120,70); each edge is
     * rounded separately.
     */
    public final Rect getCropRectOnScreen() {
        RectF mapped = new RectF(this.cropBounds.left, this.cropBounds.top, this.cropBounds.right, this.cropBounds.bottom);
        this.imageMatrix.mapRect(mapped);

        return new Rect(
                Math.round(mapped.left),
                Math.round(mapped.top),
                Math.round(mapped.right),
                Math.round(mapped.bottom)
        );
    }

    public final float dpToPx(float dp) {
        return dp * this.view.getResources().getDisplayMetrics().density;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        Path borderPath = new Path();
        // The width is reset on every draw because drawGuidelines leaves borderPaint at width 1.
        borderPaint.setStrokeWidth(strokeWidth);
        if (!isActive()) {

            borderPaint.setColor(Color.BLACK);
            canvas.drawRect(cropRect, borderPaint);
            canvas.restore();
        } else {
            Rect drawingRect = new Rect();
            view.getDrawingRect(drawingRect);
            borderPath.addRect(new RectF(cropRect), Path.Direction.CW);
            borderPaint.setColor(frameColor);
            // Clipping out the crop path limits the dim fill to the area around the crop.
            // Restoring the canvas before the border stroke keeps the inner half of the stroke
            // from being clipped away.
            canvas.clipPath(borderPath, Region.Op.DIFFERENCE);
            canvas.drawRect(drawingRect, isActive() ? activeOverlayPaint : inactiveOverlayPaint);

            canvas.restore();
            canvas.drawPath(borderPath, borderPaint);
            if (showGuidelines) {
                drawGuidelines(canvas);
            }
            // Edge handles appear only in Grow mode, which is why setDragMode redraws when the
            // mode changes.
            if (dragMode == DragMode.Grow) {
                drawHandles(canvas);
            }
        }

    }

    public void citrus() {}

    public final void drawHandles(Canvas canvas) {
        // left-middle
        int left = this.cropRect.left;
        // Integer halving: cropRect (10,20,110,80) gives halfWidth 50, middleY 50 and middleX 60,
        // placing the handles at the four edge midpoints.
        int halfWidth = (this.cropRect.right - left) / 2;
        int top = this.cropRect.top;
        float middleY = top + (this.cropRect.bottom - top) / 2;
        canvas.drawCircle(left, middleY, handleRadius, handlePaint);

        // center-top
        float middleX = left + halfWidth;
        canvas.drawCircle(middleX, this.cropRect.top, handleRadius, handlePaint);

        // middle-right
        canvas.drawCircle(this.cropRect.right, middleY, handleRadius, handlePaint);

        // center-bottom
        canvas.drawCircle(middleX, this.cropRect.bottom, handleRadius, handlePaint);
    }

    public final void drawGuidelines(Canvas canvas) {
        borderPaint.setStrokeWidth(1);
        // Integer division runs before the float conversion, so a width of 100 places the lines at
        // +33 and +66.
        float oneThirdCropWidth = (this.cropRect.right - this.cropRect.left) / 3;
        float oneThirdCropHeight = (this.cropRect.bottom - this.cropRect.top) / 3;

        //Left vertical border.
        float left = this.cropRect.left + oneThirdCropWidth;
        float top = this.cropRect.top;
        float bottom = this.cropRect.bottom;
        canvas.drawLine(left, top, left, bottom, borderPaint);

        //Right vertical border;
        left = this.cropRect.left + 2 * oneThirdCropWidth;
        top = this.cropRect.top;
        bottom = this.cropRect.bottom;
        canvas.drawLine(left, top, left, bottom, borderPaint);

        //Top horizontal border.
        left = this.cropRect.left;
        top = this.cropRect.top + oneThirdCropHeight;
        float right = this.cropRect.right;
        canvas.drawLine(left, top, right, top, borderPaint);

        //Bottom horizontal border.
        left = this.cropRect.left;
        top = this.cropRect.top + 2 * oneThirdCropHeight;
        right = this.cropRect.right;
        canvas.drawLine(left, top, right, top, borderPaint);
    }

    /**
     * Casting truncates toward zero, whereas getCropRectOnScreen rounds.
     */
    public Rect getImageCropRect() {
        return new Rect((int) this.cropBounds.left, (int) this.cropBounds.top, (int) this.cropBounds.right, (int) this.cropBounds.bottom);
    }

    /**
     * Bits are 2 for left, 4 for right, 8 for top and 16 for bottom, each set within 20 screen
     * pixels of that edge and its span. Bit 1 is always set, so a result of 1 means no edge was
     * hit. Near the top-right corner the result is 13; inside, away from the edges, it is 32;
     * outside everything it stays 1.
     */
    public int getTouchHandle(float x, float y) {
        int handle = 1;
        Rect cropRect = getCropRectOnScreen();

        boolean vertInRange = (y >= cropRect.top - 20) && (y < cropRect.bottom + 20);
        boolean horzInRange = (x >= cropRect.left - 20) && (x < cropRect.right + 20);
        if ((Math.abs(cropRect.left - x) < 20) && vertInRange) handle |= 1 | 2;
        if ((Math.abs(cropRect.right - x) < 20) && vertInRange) handle |= 4;
        if ((Math.abs(cropRect.top - y) < 20) && horzInRange) handle |= 8;
        if ((Math.abs(cropRect.bottom - y) < 20) && horzInRange) handle |= 16;
        if (handle == 1 && cropRect.contains((int) x, (int) y)) {
            handle = 32;
        }
        return handle;
    }

    /**
     * dx and dy are growth per side in image units: inset(-dx,-dy) moves each edge outward, so the
     * width changes by 2·dx. With a fixed ratio, dy follows dx, or dx follows dy when dx is 0.
     */
    public void resize(float dx, float dy) {
        if (fixAspectRatio) {
            if (dx != 0.0f) {
                dy = dx / aspectRatio;
            } else if (dy != 0.0f) {
                dx = dy * aspectRatio;
            }
        }

        RectF newCrop = new RectF(this.cropBounds);

        // limit the growth so the crop stays inside the image bounds
        if (dx > 0 && newCrop.width() + 2 * dx > this.imageBounds.width()) {
            dx = (this.imageBounds.width() - newCrop.width()) / 2f;
            if (fixAspectRatio) dy = dx / aspectRatio;
        }

        if (dy > 0 && newCrop.height() + 2 * dy > this.imageBounds.height()) {
            dy = (this.imageBounds.height() - newCrop.height()) / 2f;
            if (fixAspectRatio) dx = dy * aspectRatio;
        }

        newCrop.inset(-dx, -dy);

        // keep the crop at least at the minimum size
        if (newCrop.width() < 25) {
            newCrop.inset(-(25 - newCrop.width()) / 2f, 0);
        }

        float minHeight = fixAspectRatio ? 25 / aspectRatio : 25;
        if (newCrop.height() < minHeight) {
            newCrop.inset(0, -(minHeight - newCrop.height()) / 2f);
        }

        // The crop is shifted, not shrunk, back inside the image on each axis.
        if (newCrop.left < this.imageBounds.left) {
            newCrop.offset(this.imageBounds.left - newCrop.left, 0);
        } else if (newCrop.right > this.imageBounds.right) {
            newCrop.offset(-(newCrop.right - this.imageBounds.right), 0);
        }

        if (newCrop.top < this.imageBounds.top) {
            newCrop.offset(0, this.imageBounds.top - newCrop.top);
        } else if (newCrop.bottom > this.imageBounds.bottom) {
            newCrop.offset(0, -(newCrop.bottom - this.imageBounds.bottom));
        }

        this.cropBounds.set(newCrop);
        this.cropRect = getCropRectOnScreen();

        // Resizing redraws the whole view, whereas moveCrop invalidates only the changed area.
        this.view.invalidate();
    }

    public void moveHandle(int handle, float dx, float dy) {
        Rect dragRect = this.getCropRectOnScreen();
        if (handle == 32) {
            // Screen deltas are scaled by image size over screen size, so with the image shown at
            // twice its size a 10 px drag moves the crop 5 image px.
            this.moveCrop(dx * (this.cropBounds.width() / (float)dragRect.width()), dy * (this.cropBounds.height() / (float)dragRect.height()));
        } else {
            // only top/bottom handles resize vertically, only left/right handles horizontally
            float edgeDy = (handle & (8 | 16)) == 0 ? 0.0F : dy;
            // Dragging the left or top edge outward gives a negative delta, so the sign turns it
            // into growth. For example, handle 3 with dx = -10 at half scale gives resize(5, 0).
            // Handle 1 gives resize(0, 0).
            float xSign = (handle & 2) != 0 ? -1.0F : 1.0F;
            float edgeDx = (handle & 6) == 0 ? 0.0F : dx;
            float ySign = (handle & 8) == 0 ? 1.0F : -1.0F;
            this.resize(xSign * (edgeDx * (this.cropBounds.width() / (float)dragRect.width())), ySign * (edgeDy * (this.cropBounds.height() / (float)dragRect.height())));
        }
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Reads the guideline flag and frame colour from the theme's cropImageStyle. Indexes 0 and 1
     * follow the R.styleable.CropImageView order, and recycle() runs even if a read throws.
     */
    public final void initStyle(Context context) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.cropImageStyle, tv, true);

        int style = tv.resourceId;
        TypedArray attributes = context.obtainStyledAttributes(style, R.styleable.CropImageView);
        try {
            this.showGuidelines = attributes.getBoolean(1, false);
            this.frameColor = attributes.getColor(0, -13388315);
        } finally {
            attributes.recycle();
        }

    }

    /**
     * This uses the matrix copied in setup, so later changes to the caller's matrix are not seen
     * until setup runs again.
     */
    public void updateRect() {
        this.cropRect = getCropRectOnScreen();
    }

    public void moveCrop(float dx, float dy) {
        Rect oldCrop = new Rect(this.cropRect);

        this.cropBounds.offset(dx, dy);
        // The first clamp pushes the crop back past imageBounds' left and top, and the second
        // pulls it back from the right and bottom. For example, in an image spanning 0..100, a
        // crop moved to 90..110 ends at 80..100. A crop larger than the image ends up aligned to
        // the right and bottom.
        this.cropBounds.offset(
                Math.max(0, this.imageBounds.left - this.cropBounds.left),
                Math.max(0, this.imageBounds.top - this.cropBounds.top));

        this.cropBounds.offset(
                Math.min(0, this.imageBounds.right - this.cropBounds.right),
                Math.min(0, this.imageBounds.bottom - this.cropBounds.bottom));

        this.cropRect = getCropRectOnScreen();
        oldCrop.union(this.cropRect);
        // The union of the old and new screen rectangles, widened by 10 px on each side, is
        // redrawn so that the border stroked along both edges is repainted.
        oldCrop.inset(-10, -10);

        this.view.invalidate(oldCrop);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDragMode(DragMode mode) {
        if (mode != dragMode) {
            dragMode = mode;
            this.view.invalidate();
        }
    }

    public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean fixAspectRatio) {
        // imageMatrix and cropBounds must be set before getCropRectOnScreen runs below.
        this.imageMatrix = new Matrix(matrix);
        this.cropBounds = cropRect;
        this.imageBounds = new RectF(imageRect);
        this.fixAspectRatio = fixAspectRatio;
        this.aspectRatio = this.cropBounds.width() / this.cropBounds.height();

        this.cropRect = getCropRectOnScreen();

        //--- styling ---
        this.activeOverlayPaint.setARGB(125, 50, 50, 50);
        this.inactiveOverlayPaint.setARGB(125, 50, 50, 50);

        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.strokeWidth = dpToPx(2);

        // frameColor was already read by initStyle in the constructor, so the handles match the
        // frame colour.
        this.handlePaint.setColor(frameColor);
        this.handlePaint.setStyle(Paint.Style.FILL);
        this.handlePaint.setAntiAlias(true);
        this.handleRadius = dpToPx(12);

        // setup leaves the overlay in DragMode.None, so handles stay hidden until Grow is set.
        this.dragMode = DragMode.None;
    }

    public enum DragMode {
        None,
        Move,
        Grow,
    }
}
