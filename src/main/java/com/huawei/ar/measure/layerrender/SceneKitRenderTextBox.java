/*
 * Builds a 3D measurement label in a scene from a loaded "TextRect" bundle and keeps it updated.
 * It finds the bundle's named parts (a center plate, left and right caps, a text plane and an
 * arrow) and the separate nodes that carry their transforms. It then drives their scale, position,
 * render priority, material color, depth writing and visibility. Text is drawn with a StaticLayout
 * into a mirrored bitmap and uploaded as the base-color texture of the text plane.
 * updateTextString measures the text to get mWidthScale, and updateBoxOffset turns that into the
 * plate's X scale and the positions of the other parts and two invisible bound nodes, which
 * getBoundingBox reads. The constructor must finish before any other call; destroy releases
 * entities, materials, textures and the bitmap.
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
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.huawei.ar.measure.utils.Log;
import com.huawei.hms.scene.backend.BasicType;
import com.huawei.hms.scene.backend.Extent3D;
import com.huawei.hms.scene.backend.ImageUsage;
import com.huawei.hms.scene.backend.MagFilter;
import com.huawei.hms.scene.backend.MinFilter;
import com.huawei.hms.scene.backend.TextureType;
import com.huawei.hms.scene.backend.WrapMode;
import com.huawei.hms.scene.engine.Kit;
import com.huawei.hms.scene.engine.Scene;
import com.huawei.hms.scene.engine.component.Entity;
import com.huawei.hms.scene.engine.component.RenderableComponent;
import com.huawei.hms.scene.engine.component.TransformComponent;
import com.huawei.hms.scene.engine.res.Buffer;
import com.huawei.hms.scene.engine.res.IPbrMaterial;
import com.huawei.hms.scene.engine.res.Material;
import com.huawei.hms.scene.engine.res.ResourceManager;
import com.huawei.hms.scene.engine.res.SamplerGroup;
import com.huawei.hms.scene.engine.res.Texture;
import com.huawei.hms.scene.math.Degree;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Radian;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;

import java.util.Locale;

/**
 * this class used for text box render
 *
 */
public class SceneKitRenderTextBox {
    private static final String TAG = "SceneKitRenderTextBox";

    /**
     * Uniform local scale given to the loaded bundle root in the constructor; all offsets computed
     * later are in that scaled local space.
     */
    private static final Vector3 INIT_BOX_UNIFORM = new Vector3(0.039f, 0.039f, 0.039f);

    private static final Vector3 INIT_POSITION = new Vector3(0.0f, 0.0f, 0.0f);

    /**
     * Base color factor set on the arrow material in initMaterial: white with alpha 0.6.
     */
    private static final Vector4 INIT_ARROW_COLOR = new Vector4(1.0f, 1.0f, 1.0f, 0.6f);

    /**
     * Default text color; updateTexContent2Texture turns its x, y and z into an Android color, so
     * the w channel is not used for the text.
     */
    private static final Vector4 INIT_TEXT_COLOR = new Vector4(0.0f, 0.0f, 0.0f, 1.0f);

    // 用于更新文本框长度
    private static final float INIT_BOX_WIDTH_SCALE = 4.f;

    // 画布初始缩放值
    private static final float INIT_CANVAS_SCALE_VALUE_X = -1.0f;

    /**
     * Together with the X value of -1 this mirrors the canvas horizontally about its center before
     * the layout is drawn; updateTexContent2Texture repeats the same mirror with literal values.
     */
    private static final float INIT_CANVAS_SCALE_VALUE_Y = 1.0f;

    /**
     * Y scale forced onto the arrow transform every time updateRightArrowOffset runs, replacing
     * whatever the bundle set.
     */
    private static final float INIT_ARROW_SCALE_VALUE_Y = 8.4f;

    // 用于更新中间文本框位置和缩放参数，以及计算箭头和左右按钮位置
    private static final float INIT_CENTER_BOX_WIDTH = 0.01f;

    // 初始矩形框宽度
    private static final float INIT_BOX_RECT_WIDTH = 0.01f;

    // 初始圆形框宽度
    private static final float INIT_BOX_CIRCLE_WIDTH = 0.0075f;

    // 初始文本位置长宽
    private static final float INIT_TEXT_POSITION_VALUE_Y = 0.001f;

    // 纹理高宽比例，所有字符串在此范围内显示
    private static final int ASPECT_RATE = 10;

    /**
     * Passed to Canvas.drawColor; as an ARGB color int, 0 has every channel at zero, which is
     * fully transparent.
     */
    private static final int WHITE_WITH_ALPHA = 0;

    /**
     * Used twice: as the paint's text size in pixels and as the divisor that turns measured text
     * width into mWidthScale. Because both are the same, the width scale is the text width in
     * units of the font size, e.g. 240 px gives 4.0.
     */
    private static final float TEXT_SCALE_DIVIDE_VALUE = 60.0f;

    /**
     * Shrinks the arrow's own width term in its X offset; see updateRightArrowOffset.
     */
    private static final float ARROW_SCALE_MULTIPLY_VALUE = 0.3f;

    /**
     * Two HTML non-breaking spaces appended to the text while the arrow is visible, reserving room
     * at the end of the line.
     */
    private static final String OFFSET_STR = "&nbsp;&nbsp;";

    // 需要找到中间entity名字 “MarkerRender”
    private static final String TEXT_MARKER_MATERIAL_NAME = "MarkerRender";

    /**
     * Names of the rendered parts that initNodeObject looks up under the bundle root; these
     * entities get priority, material and visibility changes.
     */
    private static final String MARKER_RIGHT_MATERIAL_NAME = "MarkerRightRender";

    private static final String MARKER_LEFT_MATERIAL_NAME = "MarkerLeftRender";

    private static final String RIGHT_ARROW_MATERIAL_NAME = "RightArrowRender";

    private static final String TEXT_MATERIAL_NAME = "MarkerTextRender";

    /**
     * Names of the nodes that initTransformNodeObject looks up; only their transform components
     * are scaled, moved or rotated.
     */
    private static final String PLANE_TRANSFORM_MATERIAL_NAME = "Plane";

    private static final String CIRCLE_RIGHT_TRANSFORM_MATERIAL_NAME = "CircleRight";

    private static final String CIRCLE_LEFT_TRANSFORM_MATERIAL_NAME = "CircleLeft";

    private static final String RIGHT_ARROW_TRANSFORM_MATERIAL_NAME = "RightArrow";

    private static final String TEXT_TRANSFORM_MATERIAL_NAME = "Text";

    // Root Node
    private Entity mTextBoxNode;

    /**
     * Transform of the bundle root; set once in the constructor and not changed afterwards.
     */
    private TransformComponent mTextBoxNodeTransformComponent;

    /**
     * Empty entity created here as the parent of the bundle; getArTextBoxRootNode returns it, and
     * setUniformScale, updateTextDirection and the visibility setters act on it.
     */
    private Entity mArTextBoxRootNode;

    private TransformComponent mArTextBoxRootNodeTransform;

    // left and right for calculate bounding
    private Entity mNodeLeft;

    /**
     * Transform of an empty child of the bundle root, placed just outside the left cap by
     * updateLeftObjectOffset; getBoundingBox reads its global position.
     */
    private TransformComponent mNodeLeftTransform;

    /**
     * Right-hand counterpart of mNodeLeft, placed by updateRightObjectOffset.
     */
    private Entity mNodeRight;

    private TransformComponent mNodeRightTransform;

    /**
     * Rendered parts found by name; any of them stays null if the bundle lacks it.
     */
    private Entity mCenterObject = null;

    private Entity mRightObject = null;

    private Entity mLeftObject = null;

    private Entity mCenterTextBoxObject = null;

    private Entity mRightArrowObject = null;

    /**
     * Transform nodes found by name; only their transform components are used.
     */
    private Entity mCenterTransformObject = null;

    private Entity mRightTransformObject = null;

    private Entity mLeftTransformObject = null;

    private Entity mCenterTextBoxTransformObject = null;

    private Entity mRightArrowTransformObject = null;

    /**
     * Last color given to setTextBoxColor; it is stored even when the materials are missing.
     */
    private Vector4 mBoxColor = null;

    private Vector4 mTextColor = INIT_TEXT_COLOR;

    /**
     * Wrappers over the materials below, used for base color factor and base color texture; depth
     * writing goes through the plain Material instead.
     */
    private IPbrMaterial mPbrMaterialCenter = null;

    private IPbrMaterial mPbrMaterialRight = null;

    private IPbrMaterial mPbrMaterialTextBox = null;

    private IPbrMaterial mPbrMaterialLeft = null;

    private IPbrMaterial mPbrMaterialArrow = null;

    /**
     * Materials taken from each part's renderable component in initMaterial; setDepthWriteEnabled
     * and setTextBoxColor set them back on the component after changing them.
     */
    private Material mMaterialCenter = null;

    private Material mMaterialRight = null;

    private Material mMaterialTextBox = null;

    private Material mMaterialLeft = null;

    private Material mMaterialArrow = null;

    private RenderableComponent mRenderComponentCenter = null;

    private RenderableComponent mRenderComponentRight = null;

    private RenderableComponent mRenderComponentTextBox = null;

    private RenderableComponent mRenderComponentLeft = null;

    private RenderableComponent mRenderComponentArrow = null;

    /**
     * Text width in font-size units, set by updateTextString; it starts at 1, and updateBoxOffset
     * multiplies it by INIT_BOX_WIDTH_SCALE to get the plate's X scale.
     */
    private float mWidthScale = 1.0f;

    /**
     * Last string passed to updateTextString, compared to skip redraws of unchanged text.
     */
    private String mDisplayString = null;

    /**
     * Visibility flags; the arrow entity is active only when both this and mIsArrowVisible are
     * true.
     */
    private boolean mIsTextBoxVisible = true;

    private boolean mIsArrowVisible = false;

    /**
     * True after construction and after setTextColor; it forces the next updateTextString to
     * redraw even for the same string, and each redraw clears it.
     */
    private boolean mIsTextNeedUpdate = true;

    /**
     * Priority of the plate and caps. initMaterial gives this value to all five parts; the text
     * plane and arrow get mTextQueueId only through setObjectRenderQueueGroup.
     */
    private int mRectQueueId = SceneKitRenderQueuePriority.WHITE_TEXT_BOX_RECT_PRIORITY;

    private int mTextQueueId = SceneKitRenderQueuePriority.BLACK_TEXT_PRIORITY;

    /**
     * Canvas that draws into mCanvasPng; the bitmap is allocated ten times as wide as it is high,
     * and its logical width is then narrowed with setWidth to follow the plate's aspect.
     */
    private Canvas mCanvas = null;

    private Bitmap mCanvasPng = null;

    private TextPaint mTextPaint = null;

    private StaticLayout mTextLayout = null;

    /**
     * GL texture name reported by the engine for the text texture; destroy deletes it through
     * GLES20 when it is not 0.
     */
    private long mTextTextureId = 0;

    private Texture mTextTexture = null;

    /**
     * Bitmap height in pixels; it is never changed, and the width is derived from it.
     */
    private int mTextureHeight = 128;

    private int mTextureWidth = 128;

    /**
     * Copy of the center plate's local X and Y scale, stored by updateBoxOffset and read when
     * sizing the bitmap.
     */
    private float mCenterBoxScaleX = 1.0f;

    private float mCenterBoxScaleY = 1.0f;

    /**
     * Taken from the kit; creates and destroys textures, buffers and materials.
     */
    private ResourceManager mResourceManager = null;

    /**
     * Engine buffer holding the pixel data for mTextTexture; replaced on every redraw.
     */
    private Buffer mTextureBuffer;

    private Kit mKit = null;

    private Scene mScene = null;

    /**
     * SceneKitRenderTextBoxConstructor
     *
     * @param baseRender basic render
     */
    SceneKitRenderTextBox(SceneKitBaseRender baseRender) {
        // Construction stops at the first missing dependency, only logging it, and leaves every
        // later field null.
        if (baseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }

        // Kit and scene are shared with the base render rather than created here.
        mKit = baseRender.getKit();
        mScene = baseRender.getScene();
        if (mKit == null || mScene == null) {
            Log.error(TAG, "baseRender kit or scene null");
            return;
        }

        mResourceManager = mKit.getResourceManager();
        if (mResourceManager == null) {
            Log.error(TAG, "baseRender ResourceManager null");
            return;
        }

        // 1.创建几何体
        mTextBoxNode = baseRender.getBundle("TextRect").loadToScene(mScene);
        // The bundle root gets a uniform scale and sits at the origin; all part offsets below are
        // in its local space.
        mTextBoxNodeTransformComponent = mTextBoxNode.getTransformComponent();
        mTextBoxNodeTransformComponent.setLocalScale(INIT_BOX_UNIFORM);
        mTextBoxNodeTransformComponent.setLocalPosition(INIT_POSITION);
        // A separate wrapper root holds the bundle, so caller-side scale and rotation stay apart
        // from the bundle's fixed INIT_BOX_UNIFORM scale.
        mArTextBoxRootNode = mScene.createEntity("ArTextBoxRootNode");
        mArTextBoxRootNodeTransform = mArTextBoxRootNode.getTransformComponent();
        mArTextBoxRootNode.addChild(mTextBoxNode);

        // 2.将各组件查询出来
        initTransformNodeObject();
        // The transform lookup has to come before updateBoxOffset, and the render lookup before
        // initMaterial, because both read the fields these calls fill.
        initNodeObject();

        // 3.加入左右两个node，用于计算整体包围盒
        mNodeLeft = mScene.createEntity("TextBoxLeftNode");
        mNodeLeftTransform = mNodeLeft.getTransformComponent();
        // Parented to the bundle root so their global positions include the scale, rotation and
        // placement of both roots, which getBoundingBox depends on.
        mNodeLeft.setParent(mTextBoxNode);
        mNodeRight = mScene.createEntity("TextBoxRightNode");
        mNodeRightTransform = mNodeRight.getTransformComponent();
        mNodeRight.setParent(mTextBoxNode);

        // initMaterial calls methods on all five rendered parts directly, so it expects
        // initNodeObject to have found each of them.
        initMaterial();

        // Lays the parts out with the initial width scale of 1 before any text exists. It must run
        // before initText, which sizes the bitmap from the mCenterBoxScaleX and mCenterBoxScaleY
        // this call stores.
        updateBoxOffset();

        initText();
    }

    /**
     * Each material is destroyed through the resource manager and its field set to null, so a
     * second call skips it.
     */
    private void destroyMaterial() {
        if (mMaterialLeft != null) {
            mResourceManager.destroyMaterial(mMaterialLeft);
            mMaterialLeft = null;
        }

        if (mMaterialCenter != null) {
            mResourceManager.destroyMaterial(mMaterialCenter);
            mMaterialCenter = null;
        }

        if (mMaterialRight != null) {
            mResourceManager.destroyMaterial(mMaterialRight);
            mMaterialRight = null;
        }

        if (mMaterialTextBox != null) {
            mResourceManager.destroyMaterial(mMaterialTextBox);
            mMaterialTextBox = null;
        }

        if (mMaterialArrow != null) {
            mResourceManager.destroyMaterial(mMaterialArrow);
            mMaterialArrow = null;
        }
    }

    /**
     * destroy calls this before destroyMaterial; each wrapper is deleted and its field cleared.
     */
    private void destroyPbrMaterial() {
        if (mPbrMaterialLeft != null) {
            mPbrMaterialLeft.delete();
            mPbrMaterialLeft = null;
        }

        if (mPbrMaterialCenter != null) {
            mPbrMaterialCenter.delete();
            mPbrMaterialCenter = null;
        }

        if (mPbrMaterialRight != null) {
            mPbrMaterialRight.delete();
            mPbrMaterialRight = null;
        }

        if (mPbrMaterialTextBox != null) {
            mPbrMaterialTextBox.delete();
            mPbrMaterialTextBox = null;
        }

        if (mPbrMaterialArrow != null) {
            mPbrMaterialArrow.delete();
            mPbrMaterialArrow = null;
        }
    }

    /**
     * Rendered parts lose their priority component before they are destroyed; then the bound
     * nodes, the bundle root and the wrapper root follow. Nulled fields make a repeated destroy
     * skip them.
     */
    private void destroyTextBoxEntity() {
        if (mLeftObject != null) {
            mLeftObject.removePriorityComponent();
            mScene.destroyEntityFrom(mLeftObject);
            mLeftObject = null;
        }

        if (mRightObject != null) {
            mRightObject.removePriorityComponent();
            mScene.destroyEntityFrom(mRightObject);
            mRightObject = null;
        }

        if (mCenterObject != null) {
            mCenterObject.removePriorityComponent();
            mScene.destroyEntityFrom(mCenterObject);
            mCenterObject = null;
        }

        if (mRightArrowObject != null) {
            mRightArrowObject.removePriorityComponent();
            mScene.destroyEntityFrom(mRightArrowObject);
            mRightArrowObject = null;
        }

        if (mCenterTextBoxObject != null) {
            mCenterTextBoxObject.removePriorityComponent();
            mScene.destroyEntityFrom(mCenterTextBoxObject);
            mCenterTextBoxObject = null;
        }

        if (mNodeLeft != null) {
            mScene.destroyEntityFrom(mNodeLeft);
            mNodeLeft = null;
        }

        if (mNodeRight != null) {
            mScene.destroyEntityFrom(mNodeRight);
            mNodeRight = null;
        }

        if (mTextBoxNode != null) {
            mScene.destroyEntityFrom(mTextBoxNode);
            mTextBoxNode = null;
        }

        if (mArTextBoxRootNode != null) {
            mScene.destroyEntityFrom(mArTextBoxRootNode);
            mArTextBoxRootNode = null;
        }
    }

    /**
     * Runs after destroyTextBoxEntity in destroy; only the transform lookups are released here.
     */
    private void destroyTransformEntity() {
        if (mLeftTransformObject != null) {
            mScene.destroyEntityFrom(mLeftTransformObject);
            mLeftTransformObject = null;
        }

        if (mRightTransformObject != null) {
            mScene.destroyEntityFrom(mRightTransformObject);
            mRightTransformObject = null;
        }

        if (mCenterTransformObject != null) {
            mScene.destroyEntityFrom(mCenterTransformObject);
            mCenterTransformObject = null;
        }

        if (mRightArrowTransformObject != null) {
            mScene.destroyEntityFrom(mRightArrowTransformObject);
            mRightArrowTransformObject = null;
        }

        if (mCenterTextBoxTransformObject != null) {
            mScene.destroyEntityFrom(mCenterTextBoxTransformObject);
            mCenterTextBoxTransformObject = null;
        }
    }

    /**
     * 设置各部件的渲染优先级并获取其材质
     */
    private void initMaterial() {
        // Every part starts in mRectQueueId here, the text plane and arrow included; only
        // setObjectRenderQueueGroup moves those two to mTextQueueId.
        mCenterObject.addPriorityComponent();
        mCenterObject.getPriorityComponent().setPriority(mRectQueueId);
        mRenderComponentCenter = mCenterObject.getRenderableComponent();
        // A missing renderable component or material leaves both the Material field and its
        // wrapper null.
        if (mRenderComponentCenter != null) {
            mMaterialCenter = mRenderComponentCenter.getMaterial();
            if (mMaterialCenter != null) {
                mPbrMaterialCenter = new IPbrMaterial(mMaterialCenter);
            }
        }

        mRightObject.addPriorityComponent();
        mRightObject.getPriorityComponent().setPriority(mRectQueueId);
        mRenderComponentRight = mRightObject.getRenderableComponent();
        if (mRenderComponentRight != null) {
            mMaterialRight = mRenderComponentRight.getMaterial();
            if (mMaterialRight != null) {
                mPbrMaterialRight = new IPbrMaterial(mMaterialRight);
            }
        }

        mLeftObject.addPriorityComponent();
        mLeftObject.getPriorityComponent().setPriority(mRectQueueId);
        mRenderComponentLeft = mLeftObject.getRenderableComponent();
        if (mRenderComponentLeft != null) {
            mMaterialLeft = mRenderComponentLeft.getMaterial();
            if (mMaterialLeft != null) {
                mPbrMaterialLeft = new IPbrMaterial(mMaterialLeft);
            }
        }

        mCenterTextBoxObject.addPriorityComponent();
        mCenterTextBoxObject.getPriorityComponent().setPriority(mRectQueueId);
        mRenderComponentTextBox = mCenterTextBoxObject.getRenderableComponent();
        if (mRenderComponentTextBox != null) {
            mMaterialTextBox = mRenderComponentTextBox.getMaterial();
            if (mMaterialTextBox != null) {
                mPbrMaterialTextBox = new IPbrMaterial(mMaterialTextBox);
            }
        }

        mRightArrowObject.addPriorityComponent();
        mRightArrowObject.getPriorityComponent().setPriority(mRectQueueId);
        mRenderComponentArrow = mRightArrowObject.getRenderableComponent();
        if (mRenderComponentArrow != null) {
            mMaterialArrow = mRenderComponentArrow.getMaterial();
            if (mMaterialArrow != null) {
                mPbrMaterialArrow = new IPbrMaterial(mMaterialArrow);
                // Only the arrow is colored here; the plate and caps keep their bundle color until
                // setTextBoxColor.
                mPbrMaterialArrow.setBaseColorFactor(INIT_ARROW_COLOR);
            }
        }
    }

    private void initNodeObject() {
        // All five lookups run before any check, so each field holds whatever was found; the
        // checks below only log the first missing part and stop.
        mCenterObject = SceneKitMaterialUtil.findEntityByName(mTextBoxNode, TEXT_MARKER_MATERIAL_NAME).orElse(null);
        mRightObject = SceneKitMaterialUtil.findEntityByName(mTextBoxNode, MARKER_RIGHT_MATERIAL_NAME).orElse(null);
        mLeftObject = SceneKitMaterialUtil.findEntityByName(mTextBoxNode, MARKER_LEFT_MATERIAL_NAME).orElse(null);
        mCenterTextBoxObject =
            SceneKitMaterialUtil.findEntityByName(mTextBoxNode, TEXT_MATERIAL_NAME).orElse(null);
        mRightArrowObject =
            SceneKitMaterialUtil.findEntityByName(mTextBoxNode, RIGHT_ARROW_MATERIAL_NAME).orElse(null);

        if (mCenterObject == null) {
            Log.warn(TAG, "initNodeObject not find Center Entity");
            return;
        }
        if (mRightObject == null) {
            Log.warn(TAG, "initNodeObject not find Right Entity");
            return;
        }
        if (mLeftObject == null) {
            Log.warn(TAG, "initNodeObject not find Left Entity");
            return;
        }
        if (mCenterTextBoxObject == null) {
            Log.warn(TAG, "initNodeObject not find CenterTextBox Entity");
            return;
        }
        if (mRightArrowObject == null) {
            Log.warn(TAG, "initNodeObject not find RightArrow Entity");
        }
    }

    private void initText() {
        Log.debug(TAG, "initText");
        // Paint, bitmap and canvas are created once here and reused by every later redraw.
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        // The text size equals TEXT_SCALE_DIVIDE_VALUE, so measureText divided by that value gives
        // a width in font-size units.
        mTextPaint.setTextSize(TEXT_SCALE_DIVIDE_VALUE);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setStrokeWidth(1.0f);
        mTextPaint.setColor(Color.BLACK);

        // Width follows the plate's aspect at height 128; for example, X scale 4 and Y scale 1
        // give (int)(128 * 4 / 1) = 512.
        mTextureWidth = (int) (mTextureHeight * mCenterBoxScaleX / mCenterBoxScaleY);
        // Allocated at the widest allowed size, 1280 by 128, so setWidth and setHeight can change
        // the logical size later; Bitmap.setWidth cannot grow past the allocation.
        mCanvasPng = Bitmap.createBitmap(mTextureHeight * ASPECT_RATE, mTextureHeight, Bitmap.Config.ARGB_8888);
        mCanvasPng.setWidth(mTextureWidth);
        mCanvasPng.setHeight(mTextureHeight);
        mCanvas = new Canvas(mCanvasPng);
        // The layout width is the canvas width, which tracks the bitmap's logical width; longer
        // text wraps onto more lines.
        mTextLayout =
            new StaticLayout(Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY), mTextPaint, mCanvas.getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0, true);
        mCanvas.drawColor(WHITE_WITH_ALPHA);
        // Centers the layout vertically, then mirrors it about the canvas center so the text is
        // drawn flipped left to right.
        mCanvas.translate(0, mCanvas.getHeight() / 2f - mTextLayout.getHeight() / 2f);
        mCanvas.scale(INIT_CANVAS_SCALE_VALUE_X, INIT_CANVAS_SCALE_VALUE_Y, mCanvas.getWidth() / 2f,
            mCanvas.getHeight() / 2f);
        mTextLayout.draw(mCanvas);
    }

    /**
     * Same lookup-then-check pattern as initNodeObject; the rotation at the end is applied only
     * when all five nodes were found.
     */
    private void initTransformNodeObject() {
        mCenterTransformObject = SceneKitMaterialUtil.findEntityByName(mTextBoxNode, PLANE_TRANSFORM_MATERIAL_NAME)
            .orElse(null);
        mRightTransformObject = SceneKitMaterialUtil.findEntityByName(mTextBoxNode, CIRCLE_RIGHT_TRANSFORM_MATERIAL_NAME)
            .orElse(null);
        mLeftTransformObject = SceneKitMaterialUtil.findEntityByName(mTextBoxNode, CIRCLE_LEFT_TRANSFORM_MATERIAL_NAME)
            .orElse(null);
        mCenterTextBoxTransformObject = SceneKitMaterialUtil.findEntityByName(mTextBoxNode, TEXT_TRANSFORM_MATERIAL_NAME)
            .orElse(null);
        mRightArrowTransformObject =
            SceneKitMaterialUtil.findEntityByName(mTextBoxNode, RIGHT_ARROW_TRANSFORM_MATERIAL_NAME).orElse(null);

        if (mCenterTransformObject == null) {
            Log.warn(TAG, "initNodeObject not find Center Transform Entity");
            return;
        }
        if (mRightTransformObject == null) {
            Log.warn(TAG, "initNodeObject not find Right Transform Entity");
            return;
        }
        if (mLeftTransformObject == null) {
            Log.warn(TAG, "initNodeObject not find Left Transform Entity");
            return;
        }
        if (mCenterTextBoxTransformObject == null) {
            Log.warn(TAG, "initNodeObject not find CenterTextBox Transform Entity");
            return;
        }
        if (mRightArrowTransformObject == null) {
            Log.warn(TAG, "initNodeObject not find RightArrow Transform Entity");
            return;
        }

        // Turns the text plane half a turn about Z; the texture drawn by updateTexContent2Texture
        // is shown through this rotated plane.
        Radian radian = new Radian((float) Math.PI);
        Vector3 axis = new Vector3(0.0f, 0.0f, 1.0f);
        mCenterTextBoxTransformObject.getTransformComponent().setLocalRotation(new Quaternion(radian, axis));
    }

    /**
     * Derives every part's layout from mWidthScale. The plate's X scale becomes mWidthScale * 4,
     * while Y and Z stay as the bundle set them; mWidthScale 2.5 gives X scale 10.
     */
    private void updateBoxOffset() {
        // If the plate node is missing, this zero vector is passed on: the text plane gets scale
        // zero and the center terms of every X offset are zero.
        Vector3 centerBoxScale = new Vector3(0.0f, 0.0f, 0.0f);
        if (mCenterTransformObject != null) {
            // The Y and Z of the plate's current scale are kept; only X is replaced.
            centerBoxScale = mCenterTransformObject.getTransformComponent().getLocalScale();
            centerBoxScale.x = mWidthScale * INIT_BOX_WIDTH_SCALE;
            mCenterTransformObject.getTransformComponent().setLocalScale(centerBoxScale);
        }

        // 用于纹理更新，与中间框x值一样
        mCenterBoxScaleX = centerBoxScale.x;
        mCenterBoxScaleY = centerBoxScale.y;

        // 中间需要显示文本框的node同样需要缩放和设置位置（箭头加入也需要考虑其中）
        updateCenterBoxOffset(centerBoxScale);

        // 箭头需要设置位置
        updateRightArrowOffset(centerBoxScale);

        // 右侧的图片需要设置位置
        updateRightObjectOffset(centerBoxScale);

        // 左侧的图片也需要考虑位置
        updateLeftObjectOffset(centerBoxScale);
    }

    /**
     * The text plane takes the very same scale vector as the plate, so the text texture stretches
     * across the plate's width.
     */
    private void updateCenterBoxOffset(Vector3 centerBoxScale) {
        if (mCenterTextBoxTransformObject != null) {
            Vector3 centerTextBoxPos = mCenterTextBoxTransformObject.getTransformComponent().getLocalPosition();
            centerTextBoxPos.y = INIT_TEXT_POSITION_VALUE_Y;
            mCenterTextBoxTransformObject.getTransformComponent().setLocalScale(centerBoxScale);
        }
    }

    /**
     * Left cap X = -(centerX * 0.01 + capX * 0.01); centerX 10 and capX 1 give -0.11. The left
     * bound node goes a further capX * 0.0075 out, to -0.1175, marking the outer edge.
     */
    private void updateLeftObjectOffset(Vector3 centerBoxScale) {
        if (mLeftTransformObject != null) {
            Vector3 leftScale = mLeftTransformObject.getTransformComponent().getLocalScale();
            Vector3 leftPos = mLeftTransformObject.getTransformComponent().getLocalPosition();
            float leftX = -(centerBoxScale.x * INIT_CENTER_BOX_WIDTH + leftScale.x * INIT_BOX_RECT_WIDTH);
            leftPos.x = leftX;
            mLeftTransformObject.getTransformComponent().setLocalPosition(leftPos);
            if (mNodeLeftTransform != null) {
                mNodeLeftTransform.setLocalPosition(
                    new Vector3(leftPos.x - leftScale.x * INIT_BOX_CIRCLE_WIDTH, 0.0f, 0.0f));
            }
        }
    }

    /**
     * Arrow X = centerX * 0.01 + arrowX * 0.01 * 0.3; centerX 10 and arrowX 1 give 0.1 + 0.003 =
     * 0.103. The value is negated, and the arrow turned half a turn about Z, when the default
     * locale lays out right to left.
     */
    private void updateRightArrowOffset(Vector3 centerBoxScale) {
        if (mRightArrowTransformObject != null) {
            Vector3 arrowScale = mRightArrowTransformObject.getTransformComponent().getLocalScale();
            Vector3 arrowPos = mRightArrowTransformObject.getTransformComponent().getLocalPosition();
            arrowScale.y = INIT_ARROW_SCALE_VALUE_Y;
            // Direction is read from the device's default locale at call time, not from the
            // argument of updateTextDirection.
            boolean isLayoutDirectionRtl =
                (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL);
            if (isLayoutDirectionRtl) {
                Radian radian = new Radian((float) Math.PI);
                Vector3 axis = new Vector3(0.0f, 0.0f, 1.0f);
                mRightArrowTransformObject.getTransformComponent().setLocalRotation(new Quaternion(radian, axis));
            }
            float rightArrowX = centerBoxScale.x * INIT_CENTER_BOX_WIDTH
                + arrowScale.x * INIT_BOX_RECT_WIDTH * ARROW_SCALE_MULTIPLY_VALUE;
            arrowPos.x = rightArrowX;
            arrowPos.x = isLayoutDirectionRtl ? -rightArrowX : rightArrowX;
            mRightArrowTransformObject.getTransformComponent().setLocalScale(arrowScale);
            mRightArrowTransformObject.getTransformComponent().setLocalPosition(arrowPos);
        }
    }

    /**
     * Mirror of the left side: the right cap goes to centerX * 0.01 + capX * 0.01, and the right
     * bound node a further capX * 0.0075 out, so getBoundingBox spans both outer edges.
     */
    private void updateRightObjectOffset(Vector3 centerBoxScale) {
        if (mRightTransformObject != null) {
            Vector3 rightScale = mRightTransformObject.getTransformComponent().getLocalScale();
            Vector3 rightPos = mRightTransformObject.getTransformComponent().getLocalPosition();
            float rightX = centerBoxScale.x * INIT_CENTER_BOX_WIDTH + rightScale.x * INIT_BOX_RECT_WIDTH;
            rightPos.x = rightX;
            mRightTransformObject.getTransformComponent().setLocalPosition(rightPos);
            if (mNodeRightTransform != null) {
                mNodeRightTransform.setLocalPosition(
                    new Vector3(rightPos.x + rightScale.x * INIT_BOX_CIRCLE_WIDTH, 0.0f, 0.0f));
            }
        }
    }

    /**
     * Redraws the whole bitmap from contentStr and reads back its pixels. It uploads them into a
     * new engine texture set as the text material's base color sampler, then again with
     * GLUtils.texImage2D into the GL texture the engine reports. The GLES calls need a current GL
     * context on the calling thread.
     */
    private void updateTexContent2Texture(String contentStr) {
        mCanvas.setBitmap(mCanvasPng);
        // Color.rgb with float arguments expects each channel in the range 0 to 1.
        mTextPaint.setColor(Color.rgb(mTextColor.x, mTextColor.y, mTextColor.z));
        mTextLayout =
            new StaticLayout(Html.fromHtml(contentStr, Html.FROM_HTML_MODE_LEGACY), mTextPaint, mCanvas.getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0, true);
        Paint paint = new Paint();
        // CLEAR mode sets every pixel to transparent, so no trace of the previous text remains
        // before the new layout is drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas.drawPaint(paint);
        mCanvas.drawColor(WHITE_WITH_ALPHA);
        // Rebinding the bitmap above resets the canvas state, so this translate and mirror start
        // from identity each time.
        mCanvas.translate(0, mCanvas.getHeight() / 2f - mTextLayout.getHeight() / 2f);
        mCanvas.scale(-1, 1, mCanvas.getWidth() / 2f, mCanvas.getHeight() / 2f);
        mTextLayout.draw(mCanvas);

        // Pixels are read at the bitmap's logical size, which updateTextTexture may have changed;
        // at 1280 by 128 that is 163840 ints.
        int[] pixs = new int[mCanvasPng.getWidth() * mCanvasPng.getHeight()];
        mCanvasPng.getPixels(pixs, 0, mCanvasPng.getWidth(), 0, 0, mCanvasPng.getWidth(), mCanvasPng.getHeight());

        // Each redraw replaces the texture and buffer with new ones, so their dimensions always
        // match the current bitmap.
        if (mTextTexture != null) {
            mResourceManager.destroyTexture(mTextTexture);
            mTextTexture = mResourceManager.createTexture("BaseColor");
        } else {
            mTextTexture = mResourceManager.createTexture("BaseColor");
        }

        if (mTextureBuffer != null) {
            mTextureBuffer.destroy(mResourceManager);
            mTextureBuffer = new Buffer(mResourceManager, "texture");
        } else {
            mTextureBuffer = new Buffer(mResourceManager, "texture");
        }

        // The size argument is in bytes, four per pixel int.
        mTextureBuffer.setUp(pixs, pixs.length * 4);

        mTextTexture.setUp(new Extent3D(mCanvasPng.getWidth(), mCanvasPng.getHeight(), 1), TextureType.TEX_2D,
            BasicType.R8G8B8A8_UNORM, ImageUsage.TRANSFER);

        mTextTexture.setData(mTextureBuffer);
        mTextTexture.commit();
        mTextTexture.submit();

        SamplerGroup group = new SamplerGroup(mTextTexture, MinFilter.NEAREST, MagFilter.NEAREST, WrapMode.CLAMP_TO_EDGE,
            WrapMode.CLAMP_TO_EDGE, WrapMode.CLAMP_TO_EDGE);
        mPbrMaterialTextBox.setBaseColorTexture(group);
        // The GL id is read from the sampler just set, bound to GL_TEXTURE_2D and refilled
        // straight from the bitmap; destroy later deletes this id.
        mTextTextureId = mPbrMaterialTextBox.getBaseColorTexture().getGLTexId();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (int)mTextTextureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mCanvasPng, 0);
    }

    /**
     * Recomputes the bitmap width as (int)(128 * X / Y), capped at 1280. For X 10 and Y 1 the
     * result is exactly 1280; X 20 would give 2560 and is capped. A result of 0 leaves the size as
     * it was.
     */
    private void updateTextTexture() {
        mTextureWidth = (int) (mTextureHeight * mCenterBoxScaleX / mCenterBoxScaleY);
        if (mTextureWidth != 0) {
            if (mTextureWidth < mTextureHeight * ASPECT_RATE) {
                mCanvasPng.setWidth(mTextureWidth);
            } else {
                mCanvasPng.setWidth(mTextureHeight * ASPECT_RATE);
            }
            mCanvasPng.setHeight(mTextureHeight);
        }
    }

    /**
     * This method used for destroy resource
     */
    public void destroy() {
        Log.debug(TAG, "Text Box render destroy");

        // A null scene means construction stopped before any engine object was made, so there is
        // nothing to release.
        if (mScene == null) {
            return;
        }

        // Entities go first, then material wrappers, materials, the engine texture and buffer, the
        // GL texture id and the bitmap; every field is nulled, so a second call finds nothing left
        // to release.
        destroyTextBoxEntity();
        destroyTransformEntity();

        mBoxColor = null;
        // Once this is null, setTextColor ignores every later call.
        mTextColor = null;
        destroyPbrMaterial();
        destroyMaterial();

        if (mTextTexture != null) {
            mResourceManager.destroyTexture(mTextTexture);
            mTextTexture = null;
        }

        if (mTextureBuffer != null) {
            mTextureBuffer.destroy(mResourceManager);
            mTextureBuffer = null;
        }

        // Deleting the GL texture name needs a current GL context.
        if (mTextTextureId != 0) {
            int[] id = {(int) mTextTextureId};
            GLES20.glDeleteTextures(1, id, 0);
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
     * This method used for getArTextBoxRootNode.
     *
     * @return Entity, object
     */
    public Entity getArTextBoxRootNode() {
        // Null when construction stopped early.
        return mArTextBoxRootNode;
    }

    /**
     * This method used for get bounding box.
     *
     * @return Ray, bounding box
     */
    public SceneKitUtils.Ray getBoundingBox() {
        // With both bound nodes present, this returns a segment between their global positions,
        // spanning the caps' outer edges in world space; otherwise it returns a zero-length ray at
        // the origin.
        if(null == mNodeLeftTransform || null == mNodeRightTransform){
            return SceneKitUtils.createRay(new Vector3(0.0f, 0.0f, 0.0f), new Vector3(0.0f, 0.0f, 0.0f));
        }

        return SceneKitUtils.createRay(mNodeLeftTransform.getGlobalPosition(),
            mNodeRightTransform.getGlobalPosition());
    }

    public void setArrowVisible(boolean visibility) {
        // An unchanged value returns early. The new flag also decides whether updateTextString
        // appends the two-space offset, but only on its next redraw.
        if (mIsArrowVisible == visibility) {
            return;
        }
        mIsArrowVisible = visibility;
        if (mRightArrowObject != null) {
            mRightArrowObject.setActive(mIsArrowVisible && mIsTextBoxVisible);
        }
    }

    public void setDepthWriteEnabled(boolean enable) {
        // All five materials must exist or nothing changes; each changed material is then set back
        // on its renderable component.
        if (mMaterialCenter == null || mMaterialLeft == null || mMaterialRight == null) {
            Log.error(TAG, "Material center left or right is null");
            return;
        }

        if (mMaterialTextBox == null || mMaterialArrow == null) {
            Log.error(TAG, "material text box or arrow is null");
            return;
        }

        mMaterialCenter.setDepthWriteEnable(enable);
        if (mCenterObject != null) {
            mRenderComponentCenter.setMaterial(mMaterialCenter);
        }

        mMaterialLeft.setDepthWriteEnable(enable);
        if (mLeftObject != null) {
            mRenderComponentLeft.setMaterial(mMaterialLeft);
        }

        mMaterialRight.setDepthWriteEnable(enable);
        if (mRightObject != null) {
            mRenderComponentRight.setMaterial(mMaterialRight);
        }

        mMaterialTextBox.setDepthWriteEnable(enable);
        if (mCenterTextBoxObject != null) {
            mRenderComponentTextBox.setMaterial(mMaterialTextBox);
        }

        mMaterialArrow.setDepthWriteEnable(enable);
        if (mRightArrowObject != null) {
            mRenderComponentArrow.setMaterial(mMaterialArrow);
        }
    }

    public void setObjectRenderQueueGroup(int rectRenderQueueGroup, int textRenderQueueGroup) {
        // Both ids must lie in the range 0 up to but not including SCENE_KIT_MAX_QUEUE_NUM; if
        // either is out of range, neither is stored.
        boolean rectRenderQueueIsLegal = (rectRenderQueueGroup >= 0
            && rectRenderQueueGroup < SceneKitRenderQueuePriority.SCENE_KIT_MAX_QUEUE_NUM);
        boolean textRenderQueueIsLegal = (textRenderQueueGroup >= 0
            && textRenderQueueGroup < SceneKitRenderQueuePriority.SCENE_KIT_MAX_QUEUE_NUM);
        if (!rectRenderQueueIsLegal || !textRenderQueueIsLegal) {
            return;
        }

        mRectQueueId = rectRenderQueueGroup;
        mTextQueueId = textRenderQueueGroup;

        if (mCenterObject != null) {
            // The priority components exist because initMaterial added one to each part.
            mCenterObject.getPriorityComponent().setPriority(mRectQueueId);
        }

        if (mRightObject != null) {
            mRightObject.getPriorityComponent().setPriority(mRectQueueId);
        }

        if (mLeftObject != null) {
            mLeftObject.getPriorityComponent().setPriority(mRectQueueId);
        }
        if (mCenterTextBoxObject != null) {
            mCenterTextBoxObject.getPriorityComponent().setPriority(mTextQueueId);
        }
        if (mRightArrowObject != null) {
            mRightArrowObject.getPriorityComponent().setPriority(mTextQueueId);
        }
    }

    public void setTextBoxColor(Vector4 color) {
        // A null color is ignored. The color is stored first and then applied only to the plate
        // and both caps; the text plane and arrow keep their own colors.
        if (color == null) {
            return;
        }

        mBoxColor = color;
        if (mMaterialCenter == null || mMaterialLeft == null || mMaterialRight == null) {
            return;
        }

        if (mRenderComponentCenter == null || mRenderComponentLeft == null || mRenderComponentRight == null) {
            return;
        }

        mPbrMaterialCenter.setBaseColorFactor(mBoxColor);
        mPbrMaterialLeft.setBaseColorFactor(mBoxColor);
        mPbrMaterialRight.setBaseColorFactor(mBoxColor);
        mRenderComponentCenter.setMaterial(mMaterialCenter);
        mRenderComponentLeft.setMaterial(mMaterialLeft);
        mRenderComponentRight.setMaterial(mMaterialRight);
    }

    /**
     * This method used for set textBox visibility.
     *
     * @param visibility boolean, visibility
     */
    public void setTextBoxVisible(boolean visibility) {
        // Deactivating the wrapper root hides every part. The arrow's own flag is recomputed so it
        // comes back only if setArrowVisible also allows it.
        mIsTextBoxVisible = visibility;
        mArTextBoxRootNode.setActive(mIsTextBoxVisible);
        if (mRightArrowObject != null) {
            mRightArrowObject.setActive(mIsTextBoxVisible && mIsArrowVisible);
        }
    }

    public void setTextColor(Vector4 textColor) {
        // Calls with an equal color are ignored. A new color takes effect on the next
        // updateTextString, which then redraws even for the same string.
        if (textColor == null || mTextColor == null || mTextColor.equals(textColor)) {
            return;
        }

        mTextColor = textColor;
        mIsTextNeedUpdate = true;
    }

    /**
     * Scales the wrapper root on top of the bundle's fixed scale; 2 doubles the whole label, bound
     * nodes included.
     */
    public void setUniformScale(float scale) {
        if (mArTextBoxRootNodeTransform != null) {
            mArTextBoxRootNodeTransform.setLocalScale(new Vector3(scale, scale, scale));
        }
    }

    public void updateTextDirection(boolean isLayoutDirectionRtl) {
        // Rotates the whole label half a turn about Z for right-to-left layouts, and back to zero
        // rotation otherwise; this is separate from the arrow's locale-based rotation.
        if (mArTextBoxRootNodeTransform == null) {
            return;
        }
        if (isLayoutDirectionRtl) {
            Radian radian = new Radian((float) Math.PI);
            Vector3 axis = new Vector3(0.0f, 0.0f, 1.0f);
            mArTextBoxRootNodeTransform.setLocalRotation(new Quaternion(radian, axis));
        } else {
            Degree angle = new Degree(0.0f);
            Radian radian = new Radian(angle);
            Vector3 axis = new Vector3(0.0f, 0.0f, 1.0f);
            mArTextBoxRootNodeTransform.setLocalRotation(new Quaternion(radian, axis));
        }
    }

    void updateTextString(String str) {
        // Work is skipped only when no redraw is pending and the string equals the last one shown.
        if (!mIsTextNeedUpdate && mDisplayString != null && mDisplayString.equals(str)) {
            return;
        }

        mDisplayString = str;

        // 箭头显示时，在文字末尾加入空格，用于显示箭头
        String offsetStr;
        // With the arrow visible, the two spaces widen both the measured width and the drawn text
        // so the arrow has room at the end.
        if (mIsArrowVisible) {
            offsetStr = mDisplayString + OFFSET_STR;
        } else {
            offsetStr = mDisplayString;
        }

        // Width is measured on the HTML-stripped text, so tags and entities count as the
        // characters they render to, not as markup.
        Spanned htmlStr = Html.fromHtml(offsetStr, Html.FROM_HTML_MODE_LEGACY);

        String str2 = htmlStr.toString();

        float measureTextValue = mTextPaint.measureText(str2);
        // For example, 180 px measured at text size 60 gives 3.0, and the plate then gets X scale
        // 12.
        float newWidth = measureTextValue / TEXT_SCALE_DIVIDE_VALUE;

        // Layout and bitmap size change only when the width changes; updateTextTexture must follow
        // updateBoxOffset because it reads the scales that call stores.
        if (Float.compare(newWidth, mWidthScale) != 0) {
            mWidthScale = newWidth;
            updateBoxOffset();
            updateTextTexture();
        }

        // The texture is redrawn on every call that passes the early check, even when the width is
        // unchanged.
        updateTexContent2Texture(offsetStr);
        mIsTextNeedUpdate = false;
    }

    public void validate() {
        // Reapplies the stored visibility flags to the entities without changing the flags.
        if (mArTextBoxRootNode != null) {
            mArTextBoxRootNode.setActive(mIsTextBoxVisible);
        }
        if (mRightArrowObject != null) {
            mRightArrowObject.setActive(mIsArrowVisible && mIsTextBoxVisible);
        }
    }
}
