/*
 * Draws one measured segment in the AR scene: a line between two world points, a sphere at each
 * end and a text box showing the length string, all hung under one render node. Callers supply the
 * endpoints and the label through update, which recomputes the midpoint, the label anchor, the
 * direction and the length. Nothing is drawn until both endpoints and the camera position are
 * known. Each frame, beforeDraw applies any pending solid or priority change, moves the label
 * along the line, scales the spheres and label by camera distance, orients the label and then
 * passes the label's projected edges to the line object. Picking tests the start, end and middle
 * points under keys 0, 1 and 2, and indices 0 and 1 also select endpoint anchors and
 * single-endpoint updates.
 */
package com.huawei.ar.measure.layerrender;

import android.graphics.Color;
import android.util.ArrayMap;

import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.hiar.ARAnchor;
import com.huawei.igraphicskit.IGFXAssetBundle;
import com.huawei.igraphicskit.IGFXColor;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXLineRenderer;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXObject;
import com.huawei.igraphicskit.IGFXPBRMetallicRoughnessMaterial;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXVector2;
import com.huawei.igraphicskit.IGFXVector3;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * ARLine渲染对象, 渲染一段ARLine.
 */
public class ArLineRenderer extends ArRulerRenderer {
    private final static String TAG = "ArLineRenderer";
    /**
     * Starting position for both spheres and the text node, so they sit far from the measured area
     * until the first draw sets real positions; reload moves the spheres back here.
     */
    private final static IGFXVector3 INIT_POSITION = new IGFXVector3(1000.f, 1000.f, 1000.f);
    /**
     * Translucent white used for the line, text box and spheres while the segment is not solid.
     */
    private final static IGFXColor INIT_COLOR = new IGFXColor(1.f, 1.f, 1.f, 0.8f);
    private final static int AR_LINE_COLOR = AppUtil.getAccentColor();
    /**
     * Accent color converted from 0–255 channels to 0–1 floats, so a channel of 255 becomes 1.0
     * and 51 becomes 0.2; applied when the segment becomes solid.
     */
    private final static IGFXColor FINAL_COLOR = new IGFXColor((float) Color.red(AR_LINE_COLOR) / 255.f,
            (float) Color.green(AR_LINE_COLOR) / 255.f,
            (float) Color.blue(AR_LINE_COLOR) / 255.f,
            (float) Color.alpha(AR_LINE_COLOR) / 255.f);

    private final static IGFXColor INIT_TEXT_COLOR = IGFXColor.getBLACK();
    private final static IGFXColor FINAL_TEXT_COLOR = IGFXColor.getWHITE();
    /**
     * Initial capacity for the three pick candidates: start, end and middle.
     */
    private final static int LINE_PICK_MAP_SIZE = 3;
    /**
     * Multiplier that flips the label's side offset when the screen projection reports the line as
     * reversed.
     */
    private final static float REVERSE_OFFSET_VALUE = -1.f;
    /**
     * Distance either side of the label anchor along the line; the two resulting points are
     * projected to screen to decide text direction.
     */
    private final static float BOX_LENGTH_SCALE = 0.01f;
    /**
     * Base sphere scale; cameraScale multiplies it by a distance factor each frame.
     */
    private final static float SPHERE_SCALE = 0.002f;
    private ArRulerPlaneCollider mStartPointPlane;
    private ArRulerPlaneCollider mEndPointPlane;
    /**
     * Touch-pick flag and type are only stored and read back through their setters and getters;
     * nothing in this class acts on them.
     */
    private boolean mIsTouchPick;
    private int mTouchPickType = -1;
    private IGFXVector3 mStartPosition = null;
    private IGFXVector3 mEndPosition = null;
    private IGFXVector3 mTextPosition = null;
    private IGFXVector3 mMiddlePosition = null;
    /**
     * Label anchor after the up or down side offset, recomputed each frame in
     * updateTextBoxBeforeDraw; stays null until the first draw.
     */
    private IGFXVector3 mRealTextPosition = null;
    /**
     * Unit vector from start to end, normalized in measurePosition after its length has been read
     * into mLineLength.
     */
    private IGFXVector3 mLineDirection = null;
    /**
     * Segment length, the divisor that turns the intersection distance in trackTextBox into a
     * fraction of the line.
     */
    private float mLineLength = 0.f;
    private String mMeters = null;
    private IGFXVector3 mNormalVector = null;
    private ArLineObject mLineObj = null;
    private IGFXEmptyNode mEmptyNode = null;
    private IGFXNode mBeginPointerNode = null;
    private IGFXNode mEndPointerNode = null;
    private IGFXObject mBeginPointerObject = null;
    private IGFXObject mEndPointerObject = null;
    private IGFXPBRMetallicRoughnessMaterial mMaterial = null;
    /**
     * Fraction along start→end where the label sits: 0 is the start, 1 is the end and 0.5 is the
     * midpoint.
     */
    private float mTextPositionValue = 0.5f;
    /**
     * Side distance of the label from the line; cameraScale rescales it every frame, so the
     * initial value only holds until the first draw.
     */
    private float mTextOffset = 0.006f;
    private boolean mIsSolid = false;
    private boolean mIsTextEnable = true;
    private boolean mIsLineEnable = true;
    /**
     * Only the public constructor enables tracking; with it off, the label stays at whatever
     * fraction setTextPosition last set.
     */
    private boolean mIsTextTrackEnable = false;
    private ArRenderTextBox mTextBox = null;
    private IGFXAssetBundle mAssetBundle = null;
    /**
     * False when the length string is empty; it hides the label and decides whether the line's
     * center part may show.
     */
    private boolean mIsTextVisible = false;
    /**
     * Deferred flag: setSolid only records the change, and beforeDraw applies the colors and modes
     * once, then clears the flag.
     */
    private boolean mIsSolidNeedUpdate = false;
    /**
     * Set by setTextBoxPriority so beforeDraw reapplies the text box queue groups on the next
     * frame.
     */
    private boolean mIsTextPriorityUpdate = false;
    /**
     * Queue priorities for the text box rectangle and text. setTextBoxPriority keeps the text one
     * above the rectangle, and reload restores these defaults.
     */
    private int mSolidRectPriority = ArRenderQueuePriority.BLUE_TEXT_BOX_RECT_PRIORITY;
    private int mSolidTextPriority = ArRenderQueuePriority.WHITE_TEXT_PRIORITY;
    /**
     * When true and the segment is not solid, the label is hidden once it no longer fits between
     * the endpoints.
     */
    private boolean mIsShortHidden = false;
    /**
     * Other lines recorded by setMiddlePickLine with an offset each; putting the same line again
     * replaces its offset.
     */
    private ArrayMap<ArLineRenderer, Integer> mLinePickMap = new ArrayMap<ArLineRenderer, Integer>();
    private ARAnchor mStartPointAnchor = null;
    private ARAnchor mEndPointAnchor = null;
    private boolean mHasUpdatedMiddlePickLine = false;
    private boolean mIsHideLabel = false;

    /**
     * End, text and orientation modes. Only the constructor sets the end and text modes, and the
     * orientation keeps its camera-billboard default in this class.
     */
    private EndType mLineEndType = EndType.LINE_DOUBLE_END;
    private TextPos mLineTextPosition = TextPos.TEXT_ON_LINE;
    private OrientedType mLineOrientedType = OrientedType.ORIENT_BILLBOARD_CAMERA;

    /**
     * 构造函数，创建双点线段
     *
     * @param baseRender 渲染基础对象
     * @param isShortHidden 线段过短时是否隐藏文本
     */
    public ArLineRenderer(GraphicsKitBaseRender baseRender, boolean isShortHidden) {
        // Public form: double-ended line with the label on the line, plus the short-hide option
        // and label tracking, which the package constructor leaves off.
        this(baseRender, EndType.LINE_DOUBLE_END, TextPos.TEXT_ON_LINE);
        mIsShortHidden = isShortHidden;
        mIsTextTrackEnable = true;
    }

    /**
     * Logs and returns on a null base renderer or mode, leaving the kit, scene and every node
     * unset; otherwise builds the whole node tree.
     */
    ArLineRenderer(GraphicsKitBaseRender baseRender, EndType endType, TextPos textPos) {
        if (null == baseRender) {
            Log.error(TAG, "baseRender input null");
            return;
        }

        if (null == endType || null == textPos) {
            Log.error(TAG, "end or text Type input null");
            return;
        }

        createArLineRenderer(baseRender, endType, textPos);
    }

    // 缩放处理
    private void cameraScale() {
        // Distances from the camera to each endpoint and to the label anchor drive their scales,
        // so on-screen sizes change less with distance.
        IGFXVector3 startToCameraVec = GraphicsKitUtils.calculatePtV1ToV2(mStartPosition, mCameraPosition);
        IGFXVector3 endToCameraVec = GraphicsKitUtils.calculatePtV1ToV2(mEndPosition, mCameraPosition);
        IGFXVector3 textToCameraVec = GraphicsKitUtils.calculatePtV1ToV2(mTextPosition, mCameraPosition);
        GraphicsKitUtils.calculatePtV1ToV2(mStartPosition, mEndPosition).normalize();
        // Example: an endpoint 2 units from the camera gives 2*1.25+1 = 3.5, so its sphere scale
        // is 3.5*0.002 = 0.007; a label 1 unit away gives 1*5.5+1 = 6.5 and an offset of 0.039.
        float startScale = startToCameraVec.length() * 1.25f + 1.f;
        float endScale = endToCameraVec.length() * 1.25f + 1.f;
        float textScale = textToCameraVec.length() * 5.5f + 1.f;

        if (null != mTextBox) {
            mTextBox.setUniformScale(textScale);
            mTextOffset = 0.006f * textScale;
        }

        // Spheres exist only for double-ended lines; loadCircle skips them for LINE_NONE_END, so
        // their nodes are null there.
        if (mLineEndType == EndType.LINE_DOUBLE_END) {
            mBeginPointerNode.setUniformScale(startScale * SPHERE_SCALE);
            mEndPointerNode.setUniformScale(endScale * SPHERE_SCALE);
        }
    }

    private void configNode(IGFXNode node) {
        node.setUniformScale(SPHERE_SCALE);
        node.setPosition(INIT_POSITION);
    }

    /**
     * Switches the kit context before creating any graphics object and back afterwards. Builds
     * this tree: render node → line root, empty node → text box root, and the two sphere nodes.
     */
    private void createArLineRenderer(GraphicsKitBaseRender baseRender, EndType endType, TextPos textPos) {
        this.mKit = baseRender.getKit();
        this.mScene = baseRender.getScene();
        this.mBase = baseRender;
        this.mRendererType = RendererType.LINE_RENDERER;
        this.mLineEndType = endType;
        this.mLineTextPosition = textPos;
        this.mKit.SwitchContextToiGraphicsKit();
        this.mRenderNode = new IGFXEmptyNode();

        // LineObj创建 - Start
        mLineObj = new ArLineObject(this.mBase);
        mRenderNode.addChild(mLineObj.getRootNode());
        // Starts in the non-solid look (translucent white); setSolidPriority later switches
        // between this and the accent look.
        mLineObj.setColor(INIT_COLOR);
        // LineObj创建 - Stop

        // TextBox创建 - Start
        mEmptyNode = new IGFXEmptyNode();
        mRenderNode.addChild(mEmptyNode);
        mTextBox = new ArRenderTextBox(this.mBase);
        IGFXNode textBoxNode = mTextBox.getArTextBoxRootNode();
        mEmptyNode.addChild(textBoxNode);
        mTextBox.setTextBoxColor(INIT_COLOR);
        mTextBox.setTextColor(INIT_TEXT_COLOR);
        // Starts with white rectangle and black text priorities; the first solid update or
        // setTextBoxPriority replaces these with the stored pair.
        mTextBox.setObjectRenderQueueGroup(ArRenderQueuePriority.WHITE_TEXT_BOX_RECT_PRIORITY,
                ArRenderQueuePriority.BLACK_TEXT_PRIORITY);

        mEmptyNode.setPosition(INIT_POSITION);
        // TextBox创建 - Stop

        // Sphere创建 - Start
        loadCircle();
        // Sphere创建 - Stop
        this.mKit.SwitchContextToOrigin();
    }

    /**
     * Looks up the child named "Sphere" in an instantiated bundle and, when it is a renderable
     * object, gives it the shared material and the pointer queue group; otherwise returns empty
     * and the sphere is left unstyled.
     */
    private Optional<IGFXObject> createSphereObject(IGFXNode node) {
        Optional<IGFXObject> object = Optional.empty();
        IGFXNode circleNode = node.findChild("Sphere");
        if (circleNode instanceof IGFXObject) {
            object = Optional.ofNullable((IGFXObject) circleNode);
            object.get().setMaterial(0L, mMaterial);
            object.get().setObjectRenderQueueGroup(ArRenderQueuePriority.WHITE_POINTER_PRIORITY);
        }

        return object;
    }

    /**
     * Both spheres come from the same bundle and share one material, so later color changes on
     * that material reach both ends at once.
     */
    private void loadCircle() {
        if (mLineEndType == EndType.LINE_NONE_END) {
            // NONE END 不需要加载circle
            return;
        }

        mAssetBundle = this.mBase.getBundle("Sphere");
        mMaterial = new IGFXPBRMetallicRoughnessMaterial(mAssetBundle, "GLTF2DefaultMaterial");
        mMaterial.setMetallicFactor(0.f);
        mMaterial.setBaseColorFactor(INIT_COLOR);
        mMaterial.setRoughnessFactor(0.8f);
        // Depth writes stay off for the spheres; beforeDraw sets this again every frame before
        // reassigning the material.
        mMaterial.setDepthWriteEnabled(false);

        mBeginPointerNode = mAssetBundle.instantiateAllAssets();
        Optional<IGFXObject> sphereObject = createSphereObject(mBeginPointerNode);
        if (sphereObject.isPresent()) {
            mBeginPointerObject = sphereObject.get();
        }
        configNode(mBeginPointerNode);

        mEndPointerNode = mAssetBundle.instantiateAllAssets();
        sphereObject = createSphereObject(mEndPointerNode);
        if (sphereObject.isPresent()) {
            mEndPointerObject = sphereObject.get();
        }
        configNode(mEndPointerNode);

        mRenderNode.addChild(mBeginPointerNode);
        mRenderNode.addChild(mEndPointerNode);
    }

    /**
     * Derives all per-endpoint data in one pass. Example: start (0,0,0), end (2,0,0) and fraction
     * 0.5 give midpoint and label (1,0,0), length 2 and direction (1,0,0).
     */
    private void measurePosition(String mMeters) {
        // 计算中点
        mMiddlePosition = new IGFXVector3((mEndPosition.x + mStartPosition.x) * 0.5f,
                (mEndPosition.y + mStartPosition.y) * 0.5f,
                (mEndPosition.z + mStartPosition.z) * 0.5f);

        // 计算文本点
        mTextPosition = new IGFXVector3(mStartPosition.x + (mEndPosition.x - mStartPosition.x) * mTextPositionValue,
                mStartPosition.y + (mEndPosition.y - mStartPosition.y) * mTextPositionValue,
                mStartPosition.z + (mEndPosition.z - mStartPosition.z) * mTextPositionValue);

        mLineDirection = GraphicsKitUtils.calculatePtV1ToV2(mStartPosition, mEndPosition);
        mLineLength = mLineDirection.length();
        mLineDirection.normalize();

        // 如果长度为空，则不显示文本
        mIsTextVisible = !"".equals(mMeters);
    }

    /**
     * Each end of the text box's bounding box is cast from the camera onto the segment, giving the
     * stretch of line the label covers; these points go to the line object with the endpoints.
     */
    private void prepareLineBeforeDraw(IGFXVector3 upVector) {
        GraphicsKitUtils.Ray ray = mTextBox.getBoundingBox();
        IGFXVector3 beginPoint = GraphicsKitUtils.calculateLineRayProjectToLine(mCameraPosition, ray.getBeginPoint(),
                mStartPosition, mEndPosition);
        IGFXVector3 endPoint = GraphicsKitUtils.calculateLineRayProjectToLine(mCameraPosition, ray.getEndPoint(),
                mStartPosition, mEndPosition);

        // The line's center part is hidden while a label sits on the line, and also whenever the
        // whole renderer is invisible.
        mLineObj.setCenterVisible((mIsTextVisible && mLineTextPosition == TextPos.TEXT_ON_LINE) || !mIsVisible ? false : true);

        // For a collinear point p, (start−p)·(end−p) is negative only strictly between the ends.
        // Example on the x axis from 0 to 1: p = 0.5 gives −0.25, p = 1.5 gives 0.75. When both
        // label edges give a result of zero or more, the label is hidden and the center line
        // shown.
        if (!mIsSolid && mIsShortHidden) {
            IGFXVector3 beginToLineStart = GraphicsKitUtils.calculatePtV1ToV2(beginPoint, mStartPosition);
            IGFXVector3 beginToLineEnd = GraphicsKitUtils.calculatePtV1ToV2(beginPoint, mEndPosition);
            float beginDot = beginToLineStart.dotProduct(beginToLineEnd);
            IGFXVector3 endToLineStart = GraphicsKitUtils.calculatePtV1ToV2(endPoint, mStartPosition);
            IGFXVector3 endToLineEnd = GraphicsKitUtils.calculatePtV1ToV2(endPoint, mEndPosition);
            float endDot = endToLineStart.dotProduct(endToLineEnd);

            if ((beginDot >= 0.f) && (endDot >= 0.f)) {
                mTextBox.setVisible(false);
                mLineObj.setCenterVisible(true);
            }
        }

        mLineObj.setVisible(mIsVisible);

        // The line object receives the opposite of the up vector used for the label.
        IGFXVector3 upOpposite = new IGFXVector3(-upVector.x, -upVector.y, -upVector.z);
        mLineObj.setNormal(upOpposite);
        mLineObj.updateCamera(mCameraPosition);
        mLineObj.beforeDraw(mStartPosition, mEndPosition, beginPoint, endPoint);
    }

    /**
     * No-op for LINE_NONE_END, where no material was made; otherwise recolors the shared material
     * and reassigns it to each existing sphere.
     */
    private void setEndPointColor(IGFXColor color) {
        if (null == mMaterial) {
            return;
        }

        mMaterial.setBaseColorFactor(color);
        if (null != mBeginPointerObject) {
            mBeginPointerObject.setMaterial(0L, mMaterial);
        }

        if (null != mEndPointerObject) {
            mEndPointerObject.setMaterial(0L, mMaterial);
        }
    }

    /**
     * Solid: accent-colored line in the default mode, arrow shown, white text on an accent box.
     * Not solid: translucent white dotted line, no arrow, black text on white. Both branches keep
     * the same line and pointer queue groups and the stored text box pair.
     */
    private void setSolidPriority() {
        mLineObj.setSolid(mIsSolid);
        if (mIsSolid) {
            mLineObj.setColor(FINAL_COLOR);
            mLineObj.setMode(IGFXLineRenderer.IGFXMode.DEFAULT);
            mLineObj.setObjectRenderQueueGroup(ArRenderQueuePriority.BLUE_LINE_PRIORITY);

            if (mEndPointerObject != null) {
                mEndPointerObject.setObjectRenderQueueGroup(ArRenderQueuePriority.BLUE_POINTER_PRIORITY);
            }

            if (mBeginPointerObject != null) {
                mBeginPointerObject.setObjectRenderQueueGroup(ArRenderQueuePriority.BLUE_POINTER_PRIORITY);
            }
            if (mTextBox != null) {
                mTextBox.setArrowVisible(true);
                mTextBox.setTextBoxColor(FINAL_COLOR);
                mTextBox.setTextColor(FINAL_TEXT_COLOR);
                mTextBox.setObjectRenderQueueGroup(mSolidRectPriority,
                        mSolidTextPriority);
            }

            setEndPointColor(FINAL_COLOR);

        } else {
            mLineObj.setColor(INIT_COLOR);
            mLineObj.setMode(IGFXLineRenderer.IGFXMode.DOTTED);
            mLineObj.setObjectRenderQueueGroup(ArRenderQueuePriority.BLUE_LINE_PRIORITY);

            if (mEndPointerObject != null) {
                mEndPointerObject.setObjectRenderQueueGroup(ArRenderQueuePriority.BLUE_POINTER_PRIORITY);
            }

            if (mBeginPointerObject != null) {
                mBeginPointerObject.setObjectRenderQueueGroup(ArRenderQueuePriority.BLUE_POINTER_PRIORITY);
            }
            if (mTextBox != null) {
                mTextBox.setArrowVisible(false);
                mTextBox.setTextBoxColor(INIT_COLOR);
                mTextBox.setTextColor(INIT_TEXT_COLOR);
                mTextBox.setObjectRenderQueueGroup(mSolidRectPriority,
                        mSolidTextPriority);
            }

            setEndPointColor(INIT_COLOR);
        }
    }

    /**
     * Stores the fraction even without endpoints, so a later measurePosition uses it; the label
     * point is recomputed only when both endpoints exist.
     */
    private void setTextPosition(float textPosValue) {
        mTextPositionValue = textPosValue;
        // 计算文本点
        if (null != mStartPosition && null != mEndPosition) {
            mTextPosition = new IGFXVector3(mStartPosition.x + (mEndPosition.x - mStartPosition.x) * mTextPositionValue,
                    mStartPosition.y + (mEndPosition.y - mStartPosition.y) * mTextPositionValue,
                    mStartPosition.z + (mEndPosition.z - mStartPosition.z) * mTextPositionValue);
        }
    }

    /**
     * Solid lines keep the fraction set by setSolid (0.5). Tracked lines default to the midpoint
     * when no intersection is returned.
     */
    private void trackTextBox() {
        // 只有非Solid状态才跟踪文本位置
        if (mIsSolid || !mIsTextTrackEnable) {
            return;
        }
        mTextPositionValue = 0.5f;

        Optional<GraphicsKitUtils.PlaneIntersectResult> ret = mBase.calculatePointLineCrossScreen(mStartPosition, mEndPosition);
        if (ret.isPresent()) {
            GraphicsKitUtils.PlaneIntersectResult intersectResult = ret.get();
            // Example with an intersection 40% along the line: not reversed gives 0.4+(1−0.4)/2 =
            // 0.7, limited to 0.5–1; reversed gives 0.4/2 = 0.2, limited to 0–0.5. An intersection
            // past the end at 1.2, reversed, gives 0.6, clamped to 0.5.
            mTextPositionValue = GraphicsKitUtils.calculatePtV1ToV2(mStartPosition, intersectResult.getIntersectPoint()).length() / mLineLength;
            if (intersectResult.getLineReverse()) {
                mTextPositionValue = mTextPositionValue / 2;
                mTextPositionValue = mTextPositionValue > 0.5f ? 0.5f : mTextPositionValue;
                mTextPositionValue = mTextPositionValue < 0.f ? 0.f : mTextPositionValue;
            } else {
                mTextPositionValue = mTextPositionValue + (1 - mTextPositionValue) / 2;
                mTextPositionValue = mTextPositionValue < 0.5f ? 0.5f : mTextPositionValue;
                mTextPositionValue = mTextPositionValue > 1.f ? 1.f : mTextPositionValue;
            }
        }

        setTextPosition(mTextPositionValue);
    }

    /**
     * The online rotation turns the box's default facing, −Z, toward up and then aligns its
     * rotated −X tangent with the line direction. The camera variant further turns it toward the
     * camera using up × direction; mLineOrientedType selects which one is applied.
     */
    private void updateTextBoxBeforeDraw(IGFXVector3 upVector, IGFXVector3 textToCamera) {
        IGFXVector3 normalVector = new IGFXVector3(0.f, 0.f, -1.f);
        IGFXVector3 tangentVector = new IGFXVector3(-1.f, 0.f, 0.f);

        IGFXQuaternion rotationQuaternion = new IGFXQuaternion(GraphicsKitUtils.getRotateFromVectors(normalVector, upVector));
        IGFXVector3 rightVector = GraphicsKitUtils.convertQuaternionToMatrix(rotationQuaternion, tangentVector);
        IGFXQuaternion billboardOnlineQuaternion = new IGFXQuaternion(GraphicsKitUtils.getRotateFromVectors(
                Optional.of(rightVector), Optional.of(mLineDirection), Optional.of(upVector)));
        billboardOnlineQuaternion.multiply(rotationQuaternion);

        IGFXVector3 reverseTextToCamera = new IGFXVector3(-textToCamera.x, -textToCamera.y, -textToCamera.z);
        IGFXQuaternion billboardCameraQuaternion = new IGFXQuaternion(GraphicsKitUtils.getRotateFromVectors(
                Optional.of(upVector), Optional.of(reverseTextToCamera),
                Optional.of(upVector.crossProduct(mLineDirection))));
        billboardCameraQuaternion.multiply(billboardOnlineQuaternion);

        // Two points 0.01 either side of the label along the line are projected to screen; the
        // base renderer's answer on this pair sets isReverse.
        IGFXVector3 pt1 = new IGFXVector3(mTextPosition.x - mLineDirection.x * BOX_LENGTH_SCALE,
                mTextPosition.y - mLineDirection.y * BOX_LENGTH_SCALE,
                mTextPosition.z - mLineDirection.z * BOX_LENGTH_SCALE);
        IGFXVector3 pt2 = new IGFXVector3(mTextPosition.x + mLineDirection.x * BOX_LENGTH_SCALE,
                mTextPosition.y + mLineDirection.y * BOX_LENGTH_SCALE,
                mTextPosition.z + mLineDirection.z * BOX_LENGTH_SCALE);
        IGFXVector2 sp1 = mBase.convertWorldPointToScreen(pt1);
        IGFXVector2 sp2 = mBase.convertWorldPointToScreen(pt2);
        boolean isReverse = mBase.getIsNeedReverse(sp1, sp2);
        // Side offset is direction × up, normalized and scaled by the current label offset, then
        // negated when reversed, so the label keeps to one screen side whichever way the line
        // points.
        IGFXVector3 textOffset = this.mLineDirection.crossProduct(upVector);
        textOffset.normalize();
        textOffset.multiply(mTextOffset);
        textOffset.multiply(isReverse ? REVERSE_OFFSET_VALUE : 1.f);

        // Up adds the offset, down subtracts it and on-line uses the anchor unchanged.
        if (mLineTextPosition == TextPos.TEXT_UP_LINE) {
            mRealTextPosition = new IGFXVector3(mTextPosition.x + textOffset.x, mTextPosition.y + textOffset.y, mTextPosition.z + textOffset.z);
        } else if (mLineTextPosition == TextPos.TEXT_DOWN_LINE) {
            mRealTextPosition = new IGFXVector3(mTextPosition.x - textOffset.x, mTextPosition.y - textOffset.y, mTextPosition.z - textOffset.z);
        } else {
            mRealTextPosition = mTextPosition;
        }

        // 设置箭头朝向
        mEmptyNode.setPosition(mRealTextPosition);
        IGFXQuaternion rotation = mLineOrientedType == OrientedType.ORIENT_BILLBOARD_CAMERA ? billboardCameraQuaternion : billboardOnlineQuaternion;
        mEmptyNode.setOrientation(rotation);

        // 文本更新在beforeDraw中
        mTextBox.updateTextDirection(isReverse);
        mTextBox.updateTextString(mMeters);
        mTextBox.setDepthWriteEnabled(false);
        mTextBox.setVisible(mIsTextVisible && mIsVisible);

        // Runs last so the bounding box it reads reflects the position, orientation and text set
        // just above.
        prepareLineBeforeDraw(upVector);
    }

    @Override
    public void afterAddObject() {
        if (null != mTextBox) {
            mTextBox.validate();
        }
        if (null != mLineObj) {
            mLineObj.validate();
        }
    }

    @Override
    public void beforeDraw() {
        // Nothing is drawn until update has set both endpoints and a camera position exists;
        // reload clears the endpoints and so pauses drawing again.
        if (null == mStartPosition || null == mEndPosition || null == mCameraPosition) {
            return;
        }

        if (mIsSolidNeedUpdate) {
            setSolidPriority();
            mIsSolidNeedUpdate = false;
        }

        if (mIsTextPriorityUpdate) {
            mTextBox.setObjectRenderQueueGroup(mSolidRectPriority,
                    mSolidTextPriority);
            mIsTextPriorityUpdate = false;
        }

        // trackTextBox must run before cameraScale and the vector below, since both read the label
        // point it moves.
        trackTextBox();
        cameraScale();

        // The up vector is d·(t·d) − t, the part of the camera-to-label vector t across the line,
        // pointing from the line toward the camera. Example: d = (1,0,0), label at origin, camera
        // at (0,1,0) gives t = (0,−1,0) and up = (0,1,0).
        IGFXVector3 textToCameraVec = new IGFXVector3(mTextPosition.x - mCameraPosition.x,
                mTextPosition.y - mCameraPosition.y,
                mTextPosition.z - mCameraPosition.z);
        IGFXVector3 tmpUpVector = new IGFXVector3(mLineDirection);
        tmpUpVector.multiply(textToCameraVec.dotProduct(tmpUpVector));
        tmpUpVector.subtract(textToCameraVec);
        // ORIENT_NORMAL uses the normal from setNormal instead, so that mode relies on setNormal
        // having been called first.
        IGFXVector3 upVector = (mLineOrientedType == OrientedType.ORIENT_NORMAL) ?
                new IGFXVector3(mNormalVector) : new IGFXVector3(tmpUpVector);

        if (mLineEndType == EndType.LINE_DOUBLE_END) {
            mBeginPointerNode.setPosition(mStartPosition);
            mEndPointerNode.setPosition(mEndPosition);
        }

        if (mTextBox != null) {
            updateTextBoxBeforeDraw(upVector, textToCameraVec);
        }

        // Depth writes are turned off on the shared material and it is reassigned to each sphere
        // every frame, after any color change made above.
        if (null != mMaterial) {
            mMaterial.setDepthWriteEnabled(false);
            if (null != mBeginPointerObject) {
                mBeginPointerObject.setMaterial(0L, mMaterial);
            }
            if (null != mEndPointerObject) {
                mEndPointerObject.setMaterial(0L, mMaterial);
            }

        }
    }

    /**
     * 删除所有anchor
     */
    public void delAllPointsAnchor() {
        // Detaches each endpoint anchor that is present and clears it, so later getPointAnchor
        // calls return empty.
        if (null != mStartPointAnchor) {
            mStartPointAnchor.detach();
            mStartPointAnchor = null;
        }

        if (null != mEndPointAnchor) {
            mEndPointAnchor.detach();
            mEndPointAnchor = null;
        }
    }

    @Override
    public void afterDraw() {
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; the sphere nodes and objects are only dereferenced here, while
        // the material and text box are deleted and cleared.
        super.destroy();
        if (!mIsLineEnable) {
            mLineObj.destroy();
        }

        if (!mIsTextEnable) {
            mEmptyNode.delete();
            mEmptyNode = null;
        }

        mBeginPointerNode = null;
        mEndPointerNode = null;
        mBeginPointerObject = null;
        mEndPointerObject = null;

        if (null != mMaterial) {
            mMaterial.delete();
            mMaterial = null;
        }
        mAssetBundle = null;

        if (null != mTextBox) {
            mTextBox.destroy();
            mTextBox = null;
        }
    }

    /**
     * 获取线段到相机的距离
     *
     * @return 获取线段到相机的距离
     */
    public float getDistanceToCamera() {
        // Measured from the midpoint; returns 0 when no camera position is set.
        if (null == mCameraPosition) {
            return 0.f;
        }

        IGFXVector3 middleToCamera = GraphicsKitUtils.calculatePtV1ToV2(mMiddlePosition, mCameraPosition);
        return middleToCamera.length();
    }

    /**
     * 获取线段一端Anchor连接的平面
     *
     * @return 线段一端Anchor连接的平面
     */
    public ArRulerPlaneCollider getEndPointPlane() {
        return mEndPointPlane;
    }

    /**
     * 获取线段一端3D坐标点
     *
     * @return 线段一端3D坐标点
     */
    public IGFXVector3 getEndPosition() {
        return mEndPosition;
    }

    /**
     * 获取当前线段长度信息
     *
     * @return 当前线段长度信息
     */
    public String getLength() {
        return mMeters;
    }

    /**
     * 获取当前与中点相交的线段
     *
     * @return 当前与中点相交的线段
     */
    public ArrayMap<ArLineRenderer, Integer> getMiddlePickLineMap() {
        return mLinePickMap;
    }

    /**
     * 获取线段中点
     *
     * @return 线段中点
     */
    public IGFXVector3 getMiddlePosition() {
        return mMiddlePosition;
    }

    /**
     * 获取线段Anchor
     *
     * @param index 线段端点索引
     * @return 端点Anchor
     */
    public Optional<ARAnchor> getPointAnchor(int index) {
        // Index 0 is the start anchor and 1 the end anchor; any other index, or an unset anchor,
        // gives an empty Optional.
        if (0 == index) {
            return Optional.ofNullable(mStartPointAnchor);
        } else if (1 == index) {
            return Optional.ofNullable(mEndPointAnchor);
        }

        return Optional.empty();
    }

    /**
     * 获取线段当前是否为Solid状态
     *
     * @return 当前是否为Solid状态
     */
    public boolean getSolid() {
        return mIsSolid;
    }

    /**
     * 获取线段一端Anchor连接的平面
     *
     * @return 线段一端Anchor连接的平面
     */
    public ArRulerPlaneCollider getStartPointPlane() {
        return mStartPointPlane;
    }

    /**
     * 获取线段起点3D坐标点
     *
     * @return 线段起点3D坐标点
     */
    public IGFXVector3 getStartPosition() {
        return mStartPosition;
    }

    /**
     * 获取线段文字位置
     *
     * @return 获取线段文字位置
     */
    public IGFXVector3 getTextPosition() {
        // Returns the offset anchor from the last draw, not the on-line point from
        // measurePosition, and stays null before the first draw.
        return mRealTextPosition;
    }

    /**
     * 获取线段是否存在触摸拾取
     *
     * @return 线段是否存在触摸拾取
     */
    public boolean getTouchPickStatus() {
        return mIsTouchPick;
    }

    /**
     * 获取线段类型
     *
     * @return 线段类型
     */
    public int getTouchPickType() {
        return mTouchPickType;
    }

    /**
     * 是否需要隐藏测量文字
     *
     * @return 是否需要隐藏测量文字
     */
    public boolean isHideLabel() {
        return mIsHideLabel;
    }

    /**
     * 当前中点连接的线是否已经更新
     *
     * @return 当前中点连接的线是否已经更新
     */
    public boolean isUpdatedMiddlePickLine() {
        return mHasUpdatedMiddlePickLine;
    }

    /**
     * 获取点中的Line对象
     *
     * @param touchPoint touchPoint 世界坐标点
     * @return 是否存在点中
     */
    @Override
    public PickResult pick(IGFXVector3 touchPoint) {
        // Default result is a miss with index −1, returned when the touch point or any endpoint or
        // label data is missing.
        PickResult pickResult = new PickResult(false, -1);
        if (null == touchPoint) {
            Log.error(TAG, "pick input null");
            return pickResult;
        }

        if (null == mStartPosition || null == mEndPosition || null == mTextPosition) {
            return pickResult;
        }

        // Keys 0, 1 and 2 are start, end and middle; the chosen key comes back in the result and
        // matches the endpoint indices used elsewhere.
        Map<Integer, IGFXVector3> pickMap = new HashMap<Integer, IGFXVector3>(LINE_PICK_MAP_SIZE);
        pickMap.put(0, mStartPosition);
        pickMap.put(1, mEndPosition);
        pickMap.put(2, mMiddlePosition);

        pickResult = GraphicsKitUtils.pickFromMap(pickMap, touchPoint, mCameraPosition);
        return pickResult;
    }

    /**
     * 重新触发加载
     */
    @Override
    public void reload() {
        // Moves the spheres back to the starting position, shows the renderer and line, and hides
        // the label until the next draw decides.
        if (mLineEndType == EndType.LINE_DOUBLE_END) {
            mBeginPointerNode.setPosition(INIT_POSITION);
            mEndPointerNode.setPosition(INIT_POSITION);
        }
        setVisible(true);
        if (null != mTextBox) {
            mTextBox.setVisible(false);
        }

        if (null != mLineObj) {
            mLineObj.reloadLine();
            mLineObj.setVisible(true);
        }

        // Clearing the endpoints makes beforeDraw return early until update supplies new ones.
        mStartPosition = null;
        mEndPosition = null;
        // Only triggers a style update when the line was solid. The priority defaults below match
        // the field initializers.
        setSolid(false);
        mSolidRectPriority = ArRenderQueuePriority.BLUE_TEXT_BOX_RECT_PRIORITY;
        mSolidTextPriority = ArRenderQueuePriority.WHITE_TEXT_PRIORITY;
    }

    /**
     * 设置线段的渲染颜色
     *
     * @param color 渲染颜色
     */
    public void setColor(IGFXColor color) {
        if (null == color) {
            Log.error(TAG, "set color input null");
            return;
        }

        // Only the line is recolored; the text box and spheres keep their colors until the next
        // solid change.
        mLineObj.setColor(color);
    }

    /**
     * 设置线段一端Anchor连接的平面
     *
     * @param rulerPlaneCollider 线段一端Anchor连接的平面对象
     */
    public void setEndPointPlane(ArRulerPlaneCollider rulerPlaneCollider) {
        if (null == rulerPlaneCollider) {
            Log.debug(TAG, "end plane input null");
            return;
        }

        mEndPointPlane = rulerPlaneCollider;
    }

    /**
     * 设置当前中点连接的线是否已经更新
     *
     * @param state 需要设置的状态
     */
    public void setHasUpdatedMiddlePickLine(boolean state) {
        mHasUpdatedMiddlePickLine = state;
    }

    /**
     * 设置线段是否需要隐藏测量文字
     *
     * @param hideState 是否需要隐藏
     */
    public void setHideLabelStatus(boolean hideState) {
        mIsHideLabel = hideState;
    }

    /**
     * 设置线段是否显示
     *
     * @param enable 是否显示
     */
    public void setLineEnable(boolean enable) {
        // Adds or removes the line's root node only when the state changes, so repeated calls
        // never attach it twice.
        if (mIsLineEnable == enable) {
            return;
        }

        mIsLineEnable = enable;
        if (mIsLineEnable) {
            mRenderNode.addChild(mLineObj.getRootNode());
        } else {
            mRenderNode.removeChild(mLineObj.getRootNode());
        }
    }

    /**
     * 设置线段宽度
     *
     * @param width 线段宽度
     */
    public void setLineWidth(float width) {
        if (null != mLineObj) {
            mLineObj.setWidth(width);
        }
    }

    /**
     * 设置中点连接的线段
     *
     * @param lineRenderer 连接的线段对象
     * @param offset 连接线段的起始位置索引
     */
    public void setMiddlePickLine(ArLineRenderer lineRenderer, int offset) {
        if (null == lineRenderer) {
            Log.error(TAG, "set Middle render is null");
            return;
        }

        mLinePickMap.put(lineRenderer, offset);
    }

    /**
     * 设置线段朝向
     *
     * @param normal 线段朝向
     */
    public void setNormal(IGFXVector3 normal) {
        if (null == normal) {
            Log.error(TAG, "normal Vector input null");
            return;
        }

        // Stores a normalized copy, so later changes to the caller's vector do not affect it.
        mNormalVector = new IGFXVector3(normal.x, normal.y, normal.z);
        mNormalVector.normalize();
    }

    /**
     * 设置线段端点Anchor
     *
     * @param anchor 端点Anchor
     * @param index 线段端点索引
     */
    public void setPointAnchor(ARAnchor anchor, int index) {
        if (null == anchor) {
            Log.debug(TAG, "anchor is null");
            return;
        }

        // Index 0 sets the start anchor and 1 the end anchor; other indices are logged and
        // ignored.
        if (0 == index) {
            mStartPointAnchor = anchor;
        } else if (1 == index) {
            mEndPointAnchor = anchor;
        } else {
            Log.debug(TAG, "other point type");
        }
    }

    /**
     * 设置线段为Solid状态
     *
     * @param solid 是否为Solid状态
     */
    public void setSolid(boolean solid) {
        // Repeated calls with the same value do nothing. A change marks the styling for beforeDraw
        // and moves the label back to the midpoint.
        if (mIsSolid == solid) {
            return;
        }

        mIsSolid = solid;
        mIsSolidNeedUpdate = true;
        setTextPosition(0.5f);
    }

    /**
     * 设置线段起点Anchor连接的平面
     *
     * @param rulerPlaneCollider 线段起点Anchor连接的平面对象
     */
    public void setStartPointPlane(ArRulerPlaneCollider rulerPlaneCollider) {
        if (null == rulerPlaneCollider) {
            Log.debug(TAG, "start plane input null");
            return;
        }

        mStartPointPlane = rulerPlaneCollider;
    }

    /**
     * 设置线段Box渲染优先级
     *
     * @param priority 设置线段Box渲染优先级
     */
    public void setTextBoxPriority(int priority) {
        // Example: priority 5 gives a rectangle at 5 and text at 6. An out-of-range value keeps
        // the stored pair, but the update flag is still set, so that pair is reapplied.
        if (priority >= 0 && priority < ArRenderQueuePriority.GRAPHICS_KIT_MAX_QUEUE_NUM) {
            mSolidRectPriority = priority;
            mSolidTextPriority = priority + 1;
        }
        mIsTextPriorityUpdate = true;
    }

    /**
     * 设置线段触摸拾取属性
     *
     * @param isTouchPick 设置是否拾取
     */
    public void setTouchPickStatus(boolean isTouchPick) {
        mIsTouchPick = isTouchPick;
    }

    /**
     * 设置线段对象类型
     *
     * @param touchPickType 线段类型
     */
    public void setTouchPickType(int touchPickType) {
        mTouchPickType = touchPickType;
    }

    /**
     * 更新线段位置和信息
     *
     * @param startPosition 起始坐标
     * @param endPosition 终点坐标
     * @param textBoxMeters 长度字符串
     */
    public void update(IGFXVector3 startPosition, IGFXVector3 endPosition, String textBoxMeters) {
        // Each null argument is logged and rejected before any field changes, so a failed call
        // leaves the previous segment intact.
        if (null == startPosition) {
            Log.error(TAG, "update begin point null");
            return;
        }

        if (null == endPosition) {
            Log.error(TAG, "update end point null");
            return;
        }

        if (null == textBoxMeters) {
            Log.error(TAG, "update input length null");
            return;
        }

        // Endpoints are copied into new vectors, so the caller can reuse its own.
        mMeters = textBoxMeters;
        mStartPosition = new IGFXVector3(startPosition);
        mEndPosition = new IGFXVector3(endPosition);

        measurePosition(mMeters);
    }

    /**
     * 更新一个端点信息
     *
     * @param type 端点index
     * @param position 端点位置
     * @param textBoxMeters 端点信息
     */
    public void update(int type, IGFXVector3 position, String textBoxMeters) {
        // Replaces one endpoint (0 start, 1 end) and keeps the other, which must already be set
        // for measurePosition to succeed.
        if (null == position) {
            Log.error(TAG, "update input point null");
            return;
        }

        if (null == textBoxMeters) {
            Log.error(TAG, "update input length null");
            return;
        }

        // The length string is stored before the index check, so an invalid index still replaces
        // the label text but leaves the geometry unchanged.
        mMeters = textBoxMeters;
        if (0 == type) {
            mStartPosition = new IGFXVector3(position);
        } else if (1 == type) {
            mEndPosition = new IGFXVector3(position);
        } else {
            Log.error(TAG, "update input type error");
            return;
        }

        measurePosition(mMeters);
    }

    @Override
    public PickResult pick(float x, float y) {
        // Screen-space form: the three candidates use the same keys, each paired with 0.02f, and
        // are matched against the point obtained from the screen coordinates.
        Map<Integer, GraphicsKitUtils.PickPair> pickMap = new HashMap<Integer, GraphicsKitUtils.PickPair>(LINE_PICK_MAP_SIZE);
        pickMap.put(0, new GraphicsKitUtils.PickPair(mStartPosition, 0.02f));
        pickMap.put(1, new GraphicsKitUtils.PickPair(mEndPosition, 0.02f));
        pickMap.put(2, new GraphicsKitUtils.PickPair(mMiddlePosition, 0.02f));

        IGFXVector3 origin = mBase.screenPointToRay(x, y, -1.f);
        PickResult pickResult = GraphicsKitUtils.pickFromMap(pickMap, origin);
        return pickResult;
    }

    /**
     * 箭头朝向枚举
     */
    public enum OrientedType {
        ORIENT_NORMAL,
        ORIENT_BILLBOARD_ONLINE,
        ORIENT_BILLBOARD_CAMERA,
    }

    /**
     * 文字相对位置枚举
     */
    public enum TextPos {
        TEXT_ON_LINE,
        TEXT_UP_LINE,
        TEXT_DOWN_LINE,
    }

    /**
     * 线段端点类型枚举
     */
    public enum EndType {
        LINE_NONE_END,
        LINE_DOUBLE_END,
    }
}
