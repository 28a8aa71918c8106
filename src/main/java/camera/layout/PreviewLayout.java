/*
 * Maps a crop rectangle, given in camera-frame pixels, onto the view showing that frame, plus
 * three anchor points inside it. setViewSize and setSourceSize store their inputs and call
 * updateLayout, which scales the frame to fill the view, centres it, and writes previewRect and
 * the anchors. The constructor computes no layout, so those values stay zero until a setter runs.
 */
package camera.layout;

import android.graphics.PointF;
import android.graphics.Rect;

import d5.RectRotation;

public final class PreviewLayout {
    public static final int[] DEFAULT_SIZE = {1280, 720};
    public static final Rect PORTRAIT_CROP = new Rect(432, 30, 848, 690);
    public static final Rect LANDSCAPE_CROP = new Rect(310, 152, 970, 568);
    public static final PointF TOP_ANCHOR = new PointF(60.0f, 268.0f);
    public static final PointF MIDDLE_ANCHOR = new PointF(289.0f, 321.0f);
    public static final PointF BOTTOM_ANCHOR = new PointF(33.0f, 364.0f);
    public final Rect cropRect = new Rect();
    public final Rect previewRect;
    public final Rect rotatedCrop;
    public final PointF topAnchorPoint;
    public final PointF middleAnchorPoint;
    public final PointF bottomAnchorPoint;
    /**
     * setSourceSize sets this flag. Once it is true, setViewSize keeps the caller's rotation, size
     * and crop instead of choosing a default, and no method here clears it.
     */
    public boolean userCropSet;
    public int viewWidth;
    public int viewHeight;
    public int offsetX;
    public int offsetY;
    public int rotation;
    public final int[] sourceSize;
    public float scale;

    public PreviewLayout() {
        this.sourceSize = new int[]{DEFAULT_SIZE[0], DEFAULT_SIZE[1]};
        this.rotation = 90;
        this.previewRect = new Rect();
        this.rotatedCrop = new Rect();
        this.topAnchorPoint = new PointF();
        this.middleAnchorPoint = new PointF();
        this.bottomAnchorPoint = new PointF();
        this.viewWidth = 1280;
        this.viewHeight = 720;
        this.offsetX = 0;
        this.offsetY = 0;
        this.scale = 1.0f;
        this.cropRect.set(PORTRAIT_CROP);
    }

    public final void updateLayout() {
        float hor;
        float ver;
        // For any rotation but 0 and 180 the frame lies on its side: hor is the shown height and
        // ver the shown width.
        if (this.rotation != 0 && this.rotation != 180) {
            hor = this.sourceSize[0];
        } else {
            hor = this.sourceSize[1];
        }
        if (this.rotation != 0 && this.rotation != 180) {
            ver = this.sourceSize[1];
        } else {
            ver = this.sourceSize[0];
        }
        float verRatio = ((float) this.viewHeight) / hor;
        float horRatio = ((float) this.viewWidth) / ver;
        int oy = 0;
        int ox = 0;
        float scale;
        // The frame fills the view rather than fitting inside it. A frame relatively wider than
        // the view is scaled to the view height, otherwise to its width, so offsets are zero or
        // negative. Example: 1280x720 at rotation 90 in a 1080x2340 view gives 720*2340 >
        // 1280*1080, scale 2340/1280 = 1.828125, and offsetX (1080 - 1316.25)/2 truncated to -118.
        if (ver * ((float) this.viewHeight) > hor * ((float) this.viewWidth)) {
            scale = verRatio;
            ox = (int) ((((float) this.viewWidth) - (ver * scale)) / 2.0f);
        } else {
            scale = horRatio;
            oy = (int) ((((float) this.viewHeight) - (hor * scale)) / 2.0f);
        }
        this.scale = scale;
        this.offsetX = ox;
        this.offsetY = oy;
        // Moves the crop into the rotated frame's coordinates before scaling; rotateRect is given
        // the unrotated frame size.
        RectRotation.rotateRect(this.cropRect, this.sourceSize[0], this.sourceSize[1], this.rotation, this.rotatedCrop);
        // Adding 0.5 before the int cast rounds to nearest for non-negative products, and the
        // offset is added after rounding.
        this.previewRect.left = ((int) ((((float) this.rotatedCrop.left) * this.scale) + 0.5f)) + ox;
        this.previewRect.top = ((int) ((((float) this.rotatedCrop.top) * this.scale) + 0.5f)) + oy;
        this.previewRect.right = ((int) ((((float) this.rotatedCrop.right) * this.scale) + 0.5f)) + ox;
        this.previewRect.bottom = ((int) ((((float) this.rotatedCrop.bottom) * this.scale) + 0.5f)) + oy;
        // Anchors are crop-pixel offsets from the preview's top-left corner, scaled like the crop.
        PointF pointF = this.topAnchorPoint;
        pointF.x = ((float) this.previewRect.left) + (TOP_ANCHOR.x * this.scale);
        pointF = this.topAnchorPoint;
        pointF.y = ((float) this.previewRect.top) + (TOP_ANCHOR.y * this.scale);
        pointF = this.middleAnchorPoint;
        pointF.x = ((float) this.previewRect.left) + (MIDDLE_ANCHOR.x * this.scale);
        pointF = this.middleAnchorPoint;
        pointF.y = ((float) this.previewRect.top) + (MIDDLE_ANCHOR.y * this.scale);
        pointF = this.bottomAnchorPoint;
        pointF.x = ((float) this.previewRect.left) + (BOTTOM_ANCHOR.x * this.scale);
        pointF = this.bottomAnchorPoint;
        pointF.y = ((float) this.previewRect.top) + (BOTTOM_ANCHOR.y * this.scale);
    }

    /**
     * Ignores a zero side or an unchanged size. Without a user crop, a taller view gets rotation
     * 90 and the portrait crop, and a square or wider one gets rotation 0 and the landscape crop,
     * both over the 1280x720 default frame.
     */
    public final boolean setViewSize(int width, int height) {
        if (width == 0 || height == 0 || (this.viewWidth == width && this.viewHeight == height)) {
            return false;
        }
        this.viewWidth = width;
        this.viewHeight = height;
        if (!this.userCropSet) {
            if (height > width) {
                this.rotation = 90;
                this.sourceSize[0] = DEFAULT_SIZE[0];
                this.sourceSize[1] = DEFAULT_SIZE[1];
                this.cropRect.set(PORTRAIT_CROP);
            } else {
                this.rotation = 0;
                this.sourceSize[0] = DEFAULT_SIZE[0];
                this.sourceSize[1] = DEFAULT_SIZE[1];
                this.cropRect.set(LANDSCAPE_CROP);
            }
        }
        updateLayout();
        return true;
    }

    /**
     * Returns false only when size, rotation and crop already match and a user crop was already
     * set. The first call therefore applies even with matching values.
     */
    public final boolean setSourceSize(int width, int height, int rotation, Rect rect) {
        boolean sizeOK;
        boolean rotationOK;
        boolean rectOK = true;
        if (width == this.sourceSize[0] && height == this.sourceSize[1]) {
            sizeOK = true;
        } else {
            sizeOK = false;
        }
        if (this.rotation == rotation) {
            rotationOK = true;
        } else {
            rotationOK = false;
        }
        if (!this.cropRect.equals(rect)) {
            rectOK = false;
        }
        if (sizeOK && rotationOK && rectOK) {
            if (this.userCropSet) {
                return false;
            }
        }
        this.sourceSize[0] = width;
        this.sourceSize[1] = height;
        this.rotation = rotation;

        this.cropRect.set(rect);
        this.userCropSet = true;
        updateLayout();
        return true;
    }
}
