/*
 * Builds and draws the floating label that shows an AR measurement result: a rounded box made of a
 * center plane, two end circles, a text plane and an optional arrow, loaded from the "TextRect"
 * asset bundle. The constructor loads the materials before binding them to the model's child
 * objects, then lays out the pieces and creates the text texture. The text is rendered with
 * Android's StaticLayout into one reused Bitmap, which is uploaded to a GL texture that the text
 * material samples. updateTextString measures the text, widens the box, resizes the texture and
 * redraws it. The color, visibility and render queue setters change the shared materials and
 * objects in place.
 */
package com.huawei.ar.measure.layerrender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.huawei.ar.measure.utils.Log;
import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXDegrees;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXMaterial;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXObject;
import com.huawei.igraphicskit.IGFXPBRMetallicRoughnessMaterial;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXRadians;
import com.huawei.igraphicskit.IGFXResource;
import com.huawei.igraphicskit.IGFXResourceType;
import com.huawei.igraphicskit.IGFXTexture;
import com.huawei.igraphicskit.IGFXTransform;
import com.huawei.igraphicskit.IGFXVector3;

import java.util.Locale;
import java.util.Optional;

/**
 * AR测量文本图形处理.
 *
 */
public class ArRenderTextBox {
    private static final String TAG = "ArRenderTextBox";

    /**
     * 白色透明
     */
    private static final int WHITE_WITH_ALPHA = 0;

    /**
     * Limit on the bitmap's width as a multiple of its height; the bitmap is allocated at this
     * full width once, so later resizes only shrink its logical size within that allocation.
     */
    private static final int ASPECT_RATE = 10;

    /**
     * Two non-breaking spaces added to the text when the arrow is shown, so the measured width and
     * the drawn text leave room for it.
     */
    private static final String OFFSET_STR = "&nbsp;&nbsp;";

    private static final IGFXColor INIT_TEXT_COLOR = IGFXColor.getBLACK();

    private static final IGFXVector3 INIT_POSITION = new IGFXVector3(0.0f, 0.0f, 0.0f);

    /**
     * 初始化箭头颜色信息
     */
    private static final IGFXColor INIT_ARROW_COLOR = new IGFXColor(1.0f, 1.0f, 1.0f, 0.6f);

    /**
     * 中间圆角矩形的宽高
     */
    private static final float INIT_CENTER_BOX_WIDTH = 0.01f;

    /**
     * 左右圆圈宽高
     */
    private static final float INIT_BOX_CIRCLE_WIDTH = 0.0075f;

    /**
     * 左右矩形宽度
     */
    private static final float INIT_BOX_RECT_WIDTH = 0.01f;

    /**
     * 右箭头缩放值
     */
    private static final float INIT_ARROW_SCALE_VALUE_Y = 8.4f;

    /**
     * 右箭头缩放系数
     */
    private static final float ARROW_SCALE_MULTIPLY_VALUE = 0.3f;

    /**
     * 画布缩放值
     */
    private static final float INIT_CANVAS_SCALE_VALUE_X = -1f;

    /**
     * 画布缩放值
     */
    private static final float INIT_CANVAS_SCALE_VALUE_Y = 1f;

    /**
     * 文字位置初始化y值
     */
    private static final float INIT_TEXT_POSITION_VALUE_Y = 0.001f;

    /**
     * 文字宽度缩放值
     */
    private static final float INIT_BOX_WIDTH_SCALE = 4f;

    /**
     * 文字宽度缩放除数
     */
    private static final float TEXT_SCALE_DIVIDE_VALUE = 60.f;

    /**
     * 文字框宽高初始化值
     */
    private static final float INIT_BOX_UNIFORM = 0.039f;

    /**
     * set中心圆角矩形材质信息
     */
    private IGFXPBRMetallicRoughnessMaterial mMaterialCenter = null;

    /**
     * set右边圆材质信息
     */
    private IGFXPBRMetallicRoughnessMaterial mMaterialRight = null;

    /**
     * 文字材质
     */
    private IGFXPBRMetallicRoughnessMaterial mMaterialTextBox = null;

    /**
     * set左边圆材质信息
     */
    private IGFXPBRMetallicRoughnessMaterial mMaterialLeft = null;

    /**
     * 文字框箭头材质
     */
    private IGFXPBRMetallicRoughnessMaterial mMaterialArrow = null;

    /**
     * 文字框跟根节点
     */
    private IGFXNode mArTextBoxRootNode;

    /**
     * 跟根节点下的文字框entity
     */
    private IGFXNode mTextBoxNode;

    /**
     * 左边圆物体信息
     */
    private IGFXObject mLeftObject = null;

    /**
     * 右边圆物体信息
     */
    private IGFXObject mRightObject = null;

    /**
     * 中间圆角矩形物体信息
     */
    private IGFXObject mCenterObject = null;

    /**
     * 文字内容框背景图片
     */
    private IGFXObject mCenterTextBoxObject = null;

    /**
     * 文字框内容箭头
     */
    private IGFXObject mRightArrowObject = null;

    /**
     * Empty marker nodes just outside the left and right circles; their world positions are the
     * ends of the ray returned by getBoundingBox.
     */
    private IGFXEmptyNode mNodeLeft;

    private IGFXEmptyNode mNodeRight;

    /**
     * Last color given to setTextBoxColor; it is stored even when the materials are missing.
     */
    private IGFXColor mBoxColor = null;

    private IGFXColor mTextColor = INIT_TEXT_COLOR;

    /**
     * Text width divided by the font size, as computed in updateTextString; updateBoxOffset
     * multiplies it by INIT_BOX_WIDTH_SCALE to get the center plane's x scale.
     */
    private float mWidthScale = 1.0f;

    private String mDisplayString = null;

    /**
     * 测量结果文字图形初始是否可见.
     */
    private boolean mIsVisible = true;

    /**
     * 测量结果文字图形的箭头是否可见，默认不可见
     */
    private boolean mIsArrowVisible = false;

    /**
     * Forces the next updateTextString to redraw even if the string is unchanged; it starts true
     * so the first call always draws, and setTextColor sets it again.
     */
    private boolean mIsTextNeedUpdate = true;

    /**
     * Render queue groups last accepted by setObjectRenderQueueGroup: the rect id is for the box
     * parts and the text id is for the text plane and the arrow.
     */
    private int mRectQueueId = ArRenderQueuePriority.WHITE_TEXT_BOX_RECT_PRIORITY;

    private int mTextQueueId = ArRenderQueuePriority.BLACK_TEXT_PRIORITY;

    private Canvas mCanvas = null;

    /**
     * Backing bitmap for text drawing, allocated once at mTextureHeight * ASPECT_RATE by
     * mTextureHeight.
     */
    private Bitmap mCanvasPng = null;

    private TextPaint mTextPaint = null;

    private StaticLayout mTextLayout = null;

    /**
     * GL texture name that receives the bitmap through texImage2D; 0 means none is held.
     */
    private int mTextTextureId = 0;

    private IGFXTexture mTextTexture = null;

    /**
     * Texture height in pixels, which stays fixed; only the width follows the box's aspect ratio.
     */
    private int mTextureHeight = 128;

    private int mTextureWidth = 128;

    /**
     * Center plane x and y scales cached by updateBoxOffset; their ratio sets the texture width.
     */
    private float mCenterBoxScaleX = 1.0f;

    private float mCenterBoxScaleY = 1.0f;

    /**
     * When baseRender is null the method only logs and returns, so every scene field stays null.
     * The order matters: materials are loaded before initNodeObject binds them to objects, the
     * objects exist before updateBoxOffset positions them, the marker nodes are created before
     * updateBoxOffset places them, and initText runs last because it reads the scales cached by
     * updateBoxOffset.
     */
    ArRenderTextBox(GraphicsKitBaseRender baseRender) {
        if (baseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }

        // 加载TextRect模型
        IGFXAssetBundle bundle = baseRender.getBundle("TextRect");

        mArTextBoxRootNode = new IGFXEmptyNode();

        initRoughnessMaterial(bundle);

        // All bundle assets are created under one node and shrunk by INIT_BOX_UNIFORM; the child
        // objects looked up by name in initNodeObject live under it.
        mTextBoxNode = bundle.instantiateAllAssets();
        mTextBoxNode.setUniformScale(INIT_BOX_UNIFORM);
        mTextBoxNode.setPosition(INIT_POSITION);
        mArTextBoxRootNode.addChild(mTextBoxNode);

        initNodeObject();
        mNodeLeft = new IGFXEmptyNode();
        mNodeLeft.setParent(mTextBoxNode);
        mNodeRight = new IGFXEmptyNode();
        mNodeRight.setParent(mTextBoxNode);
        updateBoxOffset();

        initText(bundle);
    }

    /**
     * 将IGFXResource转化为IGFXPBRMetallicRoughnessMaterial材质.
     *
     * @param bundle IGFXAssetBundle IGFXAssetBundle
     * @param materialName String materialName
     * @return Optional<IGFXPBRMetallicRoughnessMaterial> IGFXPBRMetallicRoughnessMaterial
     */
    private Optional<IGFXPBRMetallicRoughnessMaterial>
        convertRoughnessMaterial(IGFXAssetBundle bundle, String materialName) {
        // Returns an empty Optional when the named resource is not a PBR metallic-roughness
        // material, so the matching field stays null.
        IGFXResource resource = bundle.instantiateResource(materialName, IGFXResourceType.MATERIAL);
        if (resource instanceof IGFXPBRMetallicRoughnessMaterial) {
            IGFXPBRMetallicRoughnessMaterial material = (IGFXPBRMetallicRoughnessMaterial)resource;
            return Optional.of(material);
        }
        return Optional.empty();
    }

    /**
     * get child node as IGFXObject node.
     *
     * @param childNodeName String childNodeName
     * @param materialCenter material for the child node
     * @return Optional<IGFXObject> IGFXObject
     */
    private Optional<IGFXObject> createTextBoxObject(String childNodeName, IGFXMaterial materialCenter) {
        // Each object found by name gets the given material in slot 0 and the white rect render
        // queue group, including the text plane and the arrow; setObjectRenderQueueGroup is what
        // later splits them into groups.
        IGFXNode childNode = mTextBoxNode.findChild(childNodeName);

        // 获取mTextBoxNode下的childNode，并将其转换为IGFXObject类型的节点，最后为其添加材质
        if (childNode instanceof IGFXObject) {
            Log.debug(TAG, "childNode instanceof IGFXObject");
            IGFXObject childEntity = (IGFXObject)childNode;
            childEntity.setMaterial(0, materialCenter);
            childEntity.setObjectRenderQueueGroup(ArRenderQueuePriority.WHITE_TEXT_BOX_RECT_PRIORITY);
            return Optional.of(childEntity);
        }
        return Optional.empty();
    }

    /**
     * Deletes each material that was loaded and nulls its field, so a second call does nothing.
     */
    private void destroyMaterial() {
        if (mMaterialLeft != null) {
            mMaterialLeft.delete();
            mMaterialLeft = null;
        }
        if (mMaterialCenter != null) {
            mMaterialCenter.delete();
            mMaterialCenter = null;
        }
        if (mMaterialRight != null) {
            mMaterialRight.delete();
            mMaterialRight = null;
        }
        if (mMaterialTextBox != null) {
            mMaterialTextBox.delete();
            mMaterialTextBox = null;
        }
        if (mMaterialArrow != null) {
            mMaterialArrow.delete();
            mMaterialArrow = null;
        }
    }

    /**
     * get child node as IGFXObject node object.
     */
    private void initNodeObject() {
        // 获取mTextBoxNode下的中间圆角矩形Object
        Optional<IGFXObject> optionalCenter = createTextBoxObject("Plane", mMaterialCenter);
        if (optionalCenter.isPresent()) {
            mCenterObject = optionalCenter.get();
        }

        // 获取mTextBoxNode下的右边圆Object
        Optional<IGFXObject> optionalRight = createTextBoxObject("CircleRight", mMaterialRight);
        if (optionalRight.isPresent()) {
            mRightObject = optionalRight.get();
        }

        // 获取mTextBoxNode下的左边圆Object
        Optional<IGFXObject> optionalLeft = createTextBoxObject("CircleLeft", mMaterialLeft);
        if (optionalLeft.isPresent()) {
            mLeftObject = optionalLeft.get();
        }

        // 获取mTextBoxNode下的中间文字背景Object
        Optional<IGFXObject> optionalText = createTextBoxObject("Text", mMaterialTextBox);
        if (optionalText.isPresent()) {
            mCenterTextBoxObject = optionalText.get();
            // The text plane is turned half a turn about z, working together with the horizontal
            // mirror applied to the canvas when the text is drawn.
            mCenterTextBoxObject.setOrientation(
                new IGFXQuaternion(new IGFXRadians((float)Math.PI), new IGFXVector3(0.0f, 0.0f, 1.0f)));
        }

        // 获取mTextBoxNode下的右箭头Plane
        Optional<IGFXObject> optionalArrow = createTextBoxObject("RightArrow", mMaterialArrow);
        if (optionalArrow.isPresent()) {
            mRightArrowObject = optionalArrow.get();
        }
    }

    private void initRoughnessMaterial(IGFXAssetBundle bundle) {
        // 设置中间圆角矩形相关的材质
        Optional<IGFXPBRMetallicRoughnessMaterial> materialCenter = convertRoughnessMaterial(bundle, "Marker");
        if (materialCenter.isPresent()) {
            mMaterialCenter = materialCenter.get();
        }

        // 设置右边圆角矩形相关的材质
        Optional<IGFXPBRMetallicRoughnessMaterial> materialRight = convertRoughnessMaterial(bundle, "MarkerRight");
        if (materialRight.isPresent()) {
            mMaterialRight = materialRight.get();
        }

        // 设置左边圆角矩形相关的材质
        Optional<IGFXPBRMetallicRoughnessMaterial> materialLeft = convertRoughnessMaterial(bundle, "MarkerLeft");
        if (materialLeft.isPresent()) {
            mMaterialLeft = materialLeft.get();
        }

        // 设置文字框内容信息
        Optional<IGFXPBRMetallicRoughnessMaterial> materialText = convertRoughnessMaterial(bundle, "MarkerText");
        if (materialText.isPresent()) {
            mMaterialTextBox = materialText.get();
        }

        // 设置文字框右箭头的材质
        Optional<IGFXPBRMetallicRoughnessMaterial> materialRightArrow =
            convertRoughnessMaterial(bundle, "MarkerRightArrow");
        if (materialRightArrow.isPresent()) {
            mMaterialArrow = materialRightArrow.get();
            // The arrow is tinted white at 0.6 alpha once, at load time; setTextBoxColor does not
            // change it.
            mMaterialArrow.setBaseColorFactor(INIT_ARROW_COLOR);
        }
    }

    /**
     * init测量结果文字图形Text;
     */
    private void initText(IGFXAssetBundle bundle) {
        Log.debug(TAG, "initText");
        // new Paint对象
        mTextPaint = new TextPaint(); // 新建一个画笔
        mTextPaint.setAntiAlias(true);
        // TEXT_SCALE_DIVIDE_VALUE is both the font size and the divisor in updateTextString, so
        // the width scale comes out in units of the font size; for example, 180 px of text gives a
        // scale of 3.
        mTextPaint.setTextSize(TEXT_SCALE_DIVIDE_VALUE); // 设置字体大小
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setStrokeWidth(1); // 设置画笔的宽度
        mTextPaint.setColor(Color.BLACK); // 设置画笔颜色为黑色
        // Width follows the center plane's aspect ratio. For example, with mCenterBoxScaleX 4 (the
        // initial width scale of 1 times 4) and a y scale of 1, the width is 128 * 4 / 1 = 512.
        mTextureWidth = (int)(mTextureHeight * mCenterBoxScaleX / mCenterBoxScaleY);
        mCanvasPng = Bitmap.createBitmap(mTextureHeight * ASPECT_RATE, mTextureHeight, Bitmap.Config.ARGB_8888);
        // setWidth and setHeight shrink the logical size within the larger allocation; a size
        // beyond the allocation cannot be set this way, which is why updateTextTexture clamps to
        // ASPECT_RATE.
        mCanvasPng.setWidth(mTextureWidth);
        mCanvasPng.setHeight(mTextureHeight);
        mCanvas = new Canvas(mCanvasPng); // 新建一个画布
        mTextLayout =
            new StaticLayout(Html.fromHtml(""), mTextPaint, mCanvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0,
                true);
        // Draws an empty layout once so the texture holds valid pixels before any text is set; the
        // GL calls need a current GL context on this thread.
        mTextTextureId = GraphicsKitUtils.generateTexture();
        mTextTexture = new IGFXTexture(bundle.getKit().getResourceManager(), "texTexture");
        mTextTexture.setImage(mTextTextureId, mTextureWidth, mTextureHeight);
        mMaterialTextBox.setBaseColorTexture(mTextTexture);
        mCanvas.drawColor(WHITE_WITH_ALPHA);
        // Moves the origin down so the layout is centered vertically, then mirrors x about the
        // canvas center to match the text plane's half-turn rotation.
        mCanvas.translate(0, mCanvas.getHeight() / 2.f - mTextLayout.getHeight() / 2.f);
        mCanvas.scale(INIT_CANVAS_SCALE_VALUE_X, INIT_CANVAS_SCALE_VALUE_Y, mCanvas.getWidth() / 2.0f,
            mCanvas.getHeight() / 2.0f);
        mTextLayout.draw(mCanvas);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextTextureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mCanvasPng, 0);
    }

    /**
     * Rebuilds the box layout from mWidthScale. The center plane's x scale becomes mWidthScale *
     * 4, and each circle is placed one rect width past the center plane's edge. For example, with
     * a width scale of 1.5 the x scale is 6, the right circle is at x = 6 * 0.01 + rightSize.x *
     * 0.01, and the left circle mirrors it at a negative x. If the center plane is missing, the
     * cached scales become 0.
     */
    private void updateBoxOffset() {
        IGFXVector3 centerBox = new IGFXVector3(0.0f, 0.0f, 0.0f);
        if (mCenterObject != null) {
            centerBox = mCenterObject.getScale();
            centerBox.x = mWidthScale * INIT_BOX_WIDTH_SCALE;
            mCenterObject.setScale(centerBox);
        }
        mCenterBoxScaleX = centerBox.x;
        mCenterBoxScaleY = centerBox.y;

        if (mCenterTextBoxObject != null) {
            mCenterTextBoxObject.getPosition().y = INIT_TEXT_POSITION_VALUE_Y;
            mCenterTextBoxObject.setScale(centerBox);
        }

        if (mRightArrowObject != null) {
            IGFXVector3 rightArrowScale = mRightArrowObject.getScale();
            IGFXVector3 rightArrowPosition = mRightArrowObject.getPosition();
            // The arrow sits at the center plane's edge plus 30% of its own rect width, so it
            // overlaps the right side of the box instead of sitting past the circle.
            final float realOffset =
                centerBox.x * INIT_BOX_RECT_WIDTH + rightArrowScale.x * INIT_BOX_RECT_WIDTH * ARROW_SCALE_MULTIPLY_VALUE;

            rightArrowScale.y = INIT_ARROW_SCALE_VALUE_Y;
            // In right-to-left locales the arrow is turned half a turn and moved to the negative x
            // side so it points the other way.
            final int directionFlag =
                TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ? 1 : 0;
            if (directionFlag != 0) {
                mRightArrowObject.setOrientation(new IGFXQuaternion(new IGFXRadians((float)Math.PI),
                    new IGFXVector3(0.0f, 0.0f, 1.0f)));
            }
            rightArrowPosition.x = directionFlag != 0 ? -realOffset : realOffset;
            mRightArrowObject.setScale(rightArrowScale);
            mRightArrowObject.setPosition(rightArrowPosition);
        }

        if (mRightObject != null) {
            IGFXVector3 rightSize = mRightObject.getScale();
            IGFXVector3 rightPosition = mRightObject.getPosition();
            rightPosition.x = centerBox.x * INIT_BOX_RECT_WIDTH + rightSize.x * INIT_BOX_RECT_WIDTH;
            mRightObject.setPosition(rightPosition);
            if (mNodeRight != null) {
                // The marker node is pushed past the circle by its circle width so the ray from
                // getBoundingBox covers the whole rounded box.
                mNodeRight.setPosition(new IGFXVector3(rightPosition.x + rightSize.x * INIT_BOX_CIRCLE_WIDTH, 0.0f,
                    0.0f)
                );
            }
        }

        if (mLeftObject != null) {
            IGFXVector3 leftSize = mLeftObject.getScale();
            IGFXVector3 leftPosition = mLeftObject.getPosition();
            leftPosition.x = -(centerBox.x * INIT_BOX_RECT_WIDTH + leftSize.x * INIT_BOX_RECT_WIDTH);
            mLeftObject.setPosition(leftPosition);
            if (mNodeLeft != null) {
                mNodeLeft.setPosition(new IGFXVector3(leftPosition.x - leftSize.x * INIT_BOX_CIRCLE_WIDTH, 0.0f, 0.0f));
            }
        }
    }

    /**
     * 动态更新文字框的文字内容到主画布中.
     *
     * @param content 文字内容
     */
    private void updateTexContent2Texture(String content) {
        // Redraws the text into the shared bitmap and uploads it to the existing GL texture name;
        // it must run on the GL thread.
        mCanvas.setBitmap(mCanvasPng);
        mTextPaint.setColor(Color.rgb(mTextColor.getR(), mTextColor.getG(), mTextColor.getB())); // 设置画笔颜色为文字颜色
        // The layout is as wide as the canvas and centered, so the text is centered horizontally
        // in the region resized by updateTextTexture.
        mTextLayout =
            new StaticLayout(Html.fromHtml(content), mTextPaint, mCanvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1,
                0, true);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Erasing with a CLEAR paint is what empties the old pixels, because drawColor with a
        // fully transparent color under the default source-over mode leaves them unchanged.
        mCanvas.drawPaint(paint);
        mCanvas.drawColor(WHITE_WITH_ALPHA);
        mCanvas.translate(0, mCanvas.getHeight() / 2.f - mTextLayout.getHeight() / 2.f);
        mCanvas.scale(INIT_CANVAS_SCALE_VALUE_X, INIT_CANVAS_SCALE_VALUE_Y, mCanvas.getWidth() / 2.0f,
            mCanvas.getHeight() / 2.0f);
        mTextLayout.draw(mCanvas);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextTextureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mCanvasPng, 0);
    }

    /**
     * Resizes the bitmap to match the new box aspect ratio. A width of 0, for example from empty
     * text giving a width scale of 0, skips the resize and keeps the previous size. Widths at or
     * beyond 10 times the height are clamped to the allocation, so 1536 becomes 1280 for the
     * bitmap.
     */
    private void updateTextTexture() {
        mTextureWidth = (int)(mTextureHeight * mCenterBoxScaleX / mCenterBoxScaleY);
        if (mTextureWidth != 0) {

            // 位图宽度不超过高度的ASPECT_RATE倍
            if (mTextureWidth < mTextureHeight * ASPECT_RATE) {
                mCanvasPng.setWidth(mTextureWidth);
            } else {
                mCanvasPng.setWidth(mTextureHeight * ASPECT_RATE);
            }
            mCanvasPng.setHeight(mTextureHeight);
            // The texture is told the unclamped width, so the width given to the texture and the
            // bitmap width differ once the clamp applies.
            mTextTexture.setImage(mTextTextureId, mTextureWidth, mTextureHeight);
        }
    }

    /**
     * destroy ArRenderText.
     */
    public void destroy() {
        mArTextBoxRootNode = null;
        mTextBoxNode = null;
        mLeftObject = null;
        mRightObject = null;
        mCenterObject = null;
        mRightArrowObject = null;
        mCenterTextBoxObject = null;

        mBoxColor = null;
        // With mTextColor null, setTextColor returns early from then on.
        mTextColor = null;

        destroyMaterial();

        if (mTextTexture != null) {
            mTextTexture.delete();
            mTextTexture = null;
        }

        if (mTextTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[] {mTextTextureId}, 0);
            mTextTextureId = 0;
        }

        if (mCanvasPng != null && !mCanvasPng.isRecycled()) {
            mCanvasPng.recycle();
            mCanvasPng = null;
        }
        mCanvas = null;
        mCanvasPng = null;
        mTextLayout = null;
        mTextPaint = null;
    }

    /**
     * 获取测量结果文字框根节点对象.
     *
     * @return IGFXNode 测量结果文字框根节点对象
     */
    public IGFXNode getArTextBoxRootNode() {
        return mArTextBoxRootNode;
    }

    /**
     * getBoundingBox.
     *
     * @return Ray 射线
     */
    public GraphicsKitUtils.Ray getBoundingBox() {
        // Builds a ray from the left marker node to the right marker node in world space, so it
        // spans the full label after any root scale or rotation; the transform wrappers are
        // deleted once their positions have been read.
        IGFXTransform TransformLeft = mNodeLeft.getWorldTransform();
        IGFXTransform TransformRight = mNodeRight.getWorldTransform();

        GraphicsKitUtils.Ray rayTmp = new GraphicsKitUtils.Ray(TransformLeft.getPosition(), TransformRight.getPosition());
        TransformLeft.delete();
        TransformRight.delete();
        return rayTmp;
    }

    /**
     * 设置实景测量结果文字框箭头是否可见.
     *
     * @param isArrowVisible true为可见 否则不可见
     */
    public void setArrowVisible(boolean isArrowVisible) {
        // A repeated value returns early. The arrow is shown only when both this flag and the
        // overall visibility are true. The OFFSET_STR padding is applied only on the next redraw
        // done by updateTextString.
        if (mIsArrowVisible == isArrowVisible) {
            return;
        }
        mIsArrowVisible = isArrowVisible;
        if (mRightArrowObject != null) {
            mRightArrowObject.setVisible(mIsArrowVisible && mIsVisible);
        }
    }

    /**
     * 设置Text材质是否写深度.
     *
     * @param depthWriteEnable true为写深度，反之为不写深度
     */
    public void setDepthWriteEnabled(boolean depthWriteEnable) {
        // Needs all five materials; if any is missing, nothing changes. Each changed material is
        // assigned to slot 0 again on its object after the change.
        if (mMaterialCenter == null || mMaterialLeft == null || mMaterialRight == null) {
            Log.error(TAG, "Material center left or right is null");
            return;
        }

        if (mMaterialTextBox == null || mMaterialArrow == null) {
            Log.error(TAG, "material text box or arrow is null");
            return;
        }

        mMaterialCenter.setDepthWriteEnabled(depthWriteEnable);
        if (mCenterObject != null) {
            mCenterObject.setMaterial(0, mMaterialCenter);
        }

        mMaterialLeft.setDepthWriteEnabled(depthWriteEnable);
        if (mLeftObject != null) {
            mLeftObject.setMaterial(0, mMaterialLeft);
        }

        mMaterialRight.setDepthWriteEnabled(depthWriteEnable);
        if (mRightObject != null) {
            mRightObject.setMaterial(0L, mMaterialRight);
        }

        mMaterialTextBox.setDepthWriteEnabled(depthWriteEnable);
        if (mCenterTextBoxObject != null) {
            mCenterTextBoxObject.setMaterial(0L, mMaterialTextBox);
        }

        mMaterialArrow.setDepthWriteEnabled(depthWriteEnable);
        if (mRightArrowObject != null) {
            mRightArrowObject.setMaterial(0L, mMaterialArrow);
        }
    }

    /**
     * 设置Text材质的渲染优先级.
     *
     * @param textBoxRectId 文字框和箭头的渲染优先级
     * @param textId 文字渲染优先级
     */
    public void setObjectRenderQueueGroup(int textBoxRectId, int textId) {
        // Both ids must lie in [0, GRAPHICS_KIT_MAX_QUEUE_NUM); if either is out of range, the
        // whole call is ignored. For example, (3, GRAPHICS_KIT_MAX_QUEUE_NUM) changes nothing.
        boolean isBoxRectValid = textBoxRectId >= 0 && textBoxRectId < ArRenderQueuePriority.GRAPHICS_KIT_MAX_QUEUE_NUM;
        boolean isTextValid = textId >= 0 && textId < ArRenderQueuePriority.GRAPHICS_KIT_MAX_QUEUE_NUM;

        if (!isBoxRectValid || !isTextValid) {
            return;
        }

        mRectQueueId = textBoxRectId;
        mTextQueueId = textId;

        if (mCenterObject != null) {
            mCenterObject.setObjectRenderQueueGroup(mRectQueueId);
        }

        if (mLeftObject != null) {
            mLeftObject.setObjectRenderQueueGroup(mRectQueueId);
        }

        if (mRightObject != null) {
            mRightObject.setObjectRenderQueueGroup(mRectQueueId);
        }

        // The text plane and the arrow share the text queue, so they draw in the same group,
        // separate from the box parts.
        if (mCenterTextBoxObject != null) {
            mCenterTextBoxObject.setObjectRenderQueueGroup(mTextQueueId);
        }

        if (mRightArrowObject != null) {
            mRightArrowObject.setObjectRenderQueueGroup(mTextQueueId);
        }
    }

    /**
     * 设置文字框边框颜色.
     *
     * @param color 文字框边框颜色
     */
    public void setTextBoxColor(IGFXColor color) {
        if (color == null) {
            return;
        }

        mBoxColor = color;

        // Only the three box materials are tinted; the text and arrow materials keep their colors.
        // If any needed material or object is missing, the color is only stored.
        if (mMaterialCenter == null || mMaterialLeft == null || mMaterialRight == null || mLeftObject == null
            || mRightObject == null || mCenterObject == null) {
            return;
        }

        mMaterialCenter.setBaseColorFactor(mBoxColor);
        mMaterialLeft.setBaseColorFactor(mBoxColor);
        mMaterialRight.setBaseColorFactor(mBoxColor);

        mLeftObject.setMaterial(0, mMaterialLeft);
        mRightObject.setMaterial(0, mMaterialRight);
        mCenterObject.setMaterial(0, mMaterialCenter);
    }

    /**
     * set文字颜色.
     *
     * @param color 文字框颜色
     */
    public void setTextColor(IGFXColor color) {
        if (color == null) {
            return;
        }

        // mTextColor is null only after destroy, so calls made then are ignored.
        if (mTextColor == null) {
            return;
        }

        if (mTextColor.equals(color)) {
            return;
        }

        // The text is not redrawn here; the flag makes the next updateTextString redraw it even if
        // the string is unchanged.
        mTextColor = color;
        mIsTextNeedUpdate = true;
    }

    /**
     * 设置文字图形主节点相关联的物体的缩放系数.
     *
     * @param scale 缩放系数
     */
    public void setUniformScale(float scale) {
        mArTextBoxRootNode.setUniformScale(scale);
    }

    /**
     * 设置Text材质是否可见.
     *
     * @param isVisible boolean
     */
    public void setVisible(boolean isVisible) {
        // The flag is stored so that setArrowVisible and validate can combine it with the arrow
        // flag later.
        mIsVisible = isVisible;
        mArTextBoxRootNode.setVisible(isVisible);
        if (mRightArrowObject != null) {
            mRightArrowObject.setVisible(isVisible && mIsArrowVisible);
        }
    }

    /**
     * true turns the whole label half a turn about z; false resets it to no rotation. This
     * replaces any earlier orientation of the root node.
     */
    public void updateTextDirection(boolean isEnableTextDirectionSelfAdaption) {
        if (isEnableTextDirectionSelfAdaption) {
            mArTextBoxRootNode.setOrientation(
                new IGFXQuaternion(new IGFXRadians((float)Math.PI), new IGFXVector3(0.0f, 0.0f, 1.0f)));
        } else {
            mArTextBoxRootNode.setOrientation(
                new IGFXQuaternion(new IGFXRadians(new IGFXDegrees(0.0f)), new IGFXVector3(0.0f, 0.0f, 1.0f)));
        }
    }

    /**
     * 设置测量结果文字显示内容和框容器的长度.
     *
     * @param displayString 显示字串
     */
    void updateTextString(String displayString) {
        // A redraw happens when the update flag is set, on the first call, or when the string
        // differs. The box geometry and texture size are rebuilt only when the measured width
        // scale actually changes, but the text is redrawn every time this branch runs.
        if (mIsTextNeedUpdate || (mDisplayString == null) || !mDisplayString.equals(displayString)) {
            mDisplayString = displayString;
            String contentString;
            if (mIsArrowVisible) {
                contentString = mDisplayString + OFFSET_STR;
            } else {
                contentString = mDisplayString;
            }
            // The width is measured on the rendered text rather than the markup, so tags are not
            // counted and each &nbsp; counts as one space.
            String resultRequest = Html.fromHtml(contentString).toString();
            // For example, text measuring 240 px gives 240 / 60 = 4, and updateBoxOffset then sets
            // the center plane's x scale to 16.
            float widthScale = mTextPaint.measureText(resultRequest) / TEXT_SCALE_DIVIDE_VALUE;
            if (Float.compare(widthScale, mWidthScale) != 0) {
                mWidthScale = widthScale;
                updateBoxOffset();
                // Must follow updateBoxOffset, because it reads the scales that updateBoxOffset
                // caches.
                updateTextTexture();
            }
            updateTexContent2Texture(contentString);
            mIsTextNeedUpdate = false;
        }
    }

    /**
     * 根据Visible字段刷新可见性.
     */
    public void validate() {
        // Applies the stored visibility flags again, for example after other code has changed the
        // nodes directly; the root is null-checked here, unlike in setVisible.
        if (mArTextBoxRootNode != null) {
            mArTextBoxRootNode.setVisible(mIsVisible);
        }

        if (mRightArrowObject != null) {
            mRightArrowObject.setVisible(mIsArrowVisible && mIsVisible);
        }
    }
}
