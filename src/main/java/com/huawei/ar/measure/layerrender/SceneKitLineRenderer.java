/*
 * Draws one measured segment between two 3D points in a scene-engine scene: a line object,
 * optional sphere markers at each end, and a text box that shows the measured value. Callers
 * supply the endpoints and text through update, which recomputes the midpoint, the label anchor,
 * the unit direction and the length. Each frame, beforeDraw applies any pending solid or dotted
 * styling and text-priority change. It then moves the label along the segment while the line is
 * dotted, scales the markers and label by camera distance, orients the label, and passes the
 * label's projected bounds to the line object. Style changes are queued through flags and take
 * effect on the next beforeDraw. Both pick methods test the start (0), end (1) and midpoint (2).
 */
package com.huawei.ar.measure.layerrender;

import android.util.ArrayMap;

import com.huawei.ar.measure.constant.ConfigParameter;
import com.huawei.ar.measure.utils.Log;
import com.huawei.hiar.ARAnchor;
import com.huawei.hms.scene.engine.component.Entity;
import com.huawei.hms.scene.engine.component.PriorityComponent;
import com.huawei.hms.scene.engine.component.RenderableComponent;
import com.huawei.hms.scene.engine.component.TransformComponent;
import com.huawei.hms.scene.engine.res.AssetBundle;
import com.huawei.hms.scene.engine.res.IPbrMaterial;
import com.huawei.hms.scene.engine.res.LineMode;
import com.huawei.hms.scene.engine.res.Material;
import com.huawei.hms.scene.engine.res.ResourceManager;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector2;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * 线渲染类
 */
public class SceneKitLineRenderer extends SceneKitRulerRenderer {
    private static final String TAG = "SceneKitLineRenderer";

    /**
     * Half-length along the line direction used to sample two world points on either side of the
     * label anchor; their screen projections decide whether the label text must be drawn reversed.
     */
    private static final float BOX_LENGTH_SCALE = 0.01F;

    /**
     * Base local scale of the end spheres; cameraScale multiplies it by 1 + 1.25 * distance, so a
     * sphere 2 units from the camera gets 0.002 * 3.5 = 0.007.
     */
    private static final float SPHERE_SCALE = 0.002F;

    /**
     * Serves both as the z of the label's forward axis (0, 0, -1) and as the sign that flips the
     * label offset when the text is reversed.
     */
    private static final float REVERSE_OFFSET_VALUE = -1.0F;

    /**
     * Parking position for the markers and the label node until real positions are set; reload
     * moves the markers back here.
     */
    private static final Vector3 INIT_POSITION = new Vector3(1000.0F, 1000.0F, 1000.0F);

    /**
     * RGBA used for the line, spheres and text box in the dotted state, with alpha 0.8.
     */
    private static final Vector4 INIT_COLOR_VECTOR = new Vector4(1.0F, 1.0F, 1.0F, 0.8F);

    /**
     * Dark text on the light dotted-state box; FINAL_TEXT_COLOR gives white text once the line is
     * solid.
     */
    private static final Vector4 INIT_TEXT_COLOR = new Vector4(0.0F, 0.0F, 0.0F, 1.0F);

    private static final Vector4 FINAL_TEXT_COLOR = new Vector4(1.0F, 1.0F, 1.0F, 1.0F);

    /**
     * Initial capacity for the pick maps: one entry each for start, end and midpoint.
     */
    private static final int LINE_PICK_MAP_SIZE = 3;

    // 端点类型
    public enum EndType {
        LINE_NONE_END,   // 无端点
        LINE_DOUBLE_END  // 两端均显示端点
    }

    // 测量值位置
    public enum TextPos {
        TEXT_ON_LINE,          // 测量值在线上
        TEXT_UP_LINE,          // 测量值在线上方
        TEXT_DOWN_LINE         // 测量值在线下方
    }

    // 线方向
    public enum OrientedType {
        ORIENT_NORMAL,          // 垂直法线
        ORIENT_BILLBOARD_ONLINE, // 当文本平面为广告牌时,文字平面与线重合
        ORIENT_BILLBOARD_CAMERA  // 当文本平面为广告牌时,文字平面始终会紧相机
    }

    /**
     * Both plane colliders are only stored and returned here; no code in this class reads them.
     */
    private SceneKitRulerPlaneCollider mStartPointPlane;

    private SceneKitRulerPlaneCollider mEndPointPlane;

    /**
     * -1 until a caller sets a pick type; this class only stores it.
     */
    private int mTouchPickType = -1;

    private boolean mIsTouchPick;

    private Vector3 mStartPosition = null;

    private Vector3 mEndPosition = null;

    /**
     * Point on the segment at fraction mTextPositionValue; the label is centred here before any
     * up/down offset.
     */
    private Vector3 mTextPosition = null;

    private Vector3 mMiddlePosition = null;

    /**
     * Label anchor after the up/down offset; getTextPosition returns this one, not mTextPosition.
     */
    private Vector3 mRealTextPosition = null;

    /**
     * Unit vector from start to end, normalised in measurePosition after its length is taken.
     */
    private Vector3 mLineDirection = null;

    /**
     * Start-to-end distance; trackTextBox divides by it to turn a crossing point into a fraction.
     */
    private float mLineLength = 0.0F;

    private String mMeters = null;

    /**
     * Normalised copy from setNormal; it is used as the label's up vector only in ORIENT_NORMAL
     * mode.
     */
    private Vector3 mNormalVector = null;

    private SceneKitLineObject mLineObject = null;

    /**
     * Parent of the text box; its transform carries the label's position and rotation, so the box
     * moves as one unit.
     */
    private Entity mEmptyNode = null;

    private TransformComponent mEmptyNodeTransformComponent = null;

    private Entity mBeginPointerNode = null;

    private Entity mEndPointerNode = null;

    private RenderableComponent mBeginPointRenderComponent = null;

    private RenderableComponent mEndPointRenderComponent = null;

    private Material mBeginPointMaterial = null;

    private Material mEndPointMaterial = null;

    private IPbrMaterial mBeginPointPbrMaterial = null;

    private IPbrMaterial mEndPointPbrMaterial = null;

    private PriorityComponent mBeginPointPriorityComponent = null;

    private PriorityComponent mEndPointPriorityComponent = null;

    private TransformComponent mBeginPointTransformComponent = null;

    private TransformComponent mEndPointTransformComponent = null;

    /**
     * Fraction 0..1 along the segment where the label sits; 0.5 is the midpoint.
     */
    private float mTextPositionValue = 0.5F;

    /**
     * How far the label is pushed off the line in the up/down modes; cameraScale replaces it each
     * frame with scaleText * 0.008.
     */
    private float mTextOffset = 0.008F;

    private boolean mIsSolid = false;

    /**
     * Applied to the line object at the end of every beforeDraw, so it has the final say on line
     * visibility.
     */
    private boolean mIsLineEnable = true;

    private boolean mIsLineDelete = false;

    /**
     * Only the public constructor turns this on; when it is on, a dotted line moves its label
     * toward the visible part of the segment.
     */
    private boolean mIsTextTrackEnable = false;

    private SceneKitRenderTextBox mTextBox = null;

    private AssetBundle mAssetBundle = null;

    /**
     * False when the measured string is empty, which hides the text box and keeps the centre part
     * of the line drawn.
     */
    private boolean mIsTextVisible = false;

    /**
     * Set by setSolid and the record-state setters; beforeDraw consumes it by calling
     * setSolidPriority once and then clearing it.
     */
    private boolean mIsSolidNeedUpdate = false;

    private boolean mIsTextPriorityUpdate = false;

    /**
     * Queue priorities for the box rectangle and its text; setTextBoxPriority keeps the text one
     * above the rectangle.
     */
    private int mSolidRectPriority = SceneKitRenderQueuePriority.BLUE_TEXT_BOX_RECT_PRIORITY;

    private int mSolidTextPriority = SceneKitRenderQueuePriority.WHITE_TEXT_PRIORITY;

    /**
     * When true, a dotted line hides its text box if both label edges project outside the segment.
     */
    private boolean mIsShortHidden = false;

    /**
     * Maps other line renderers to a point type; filled by setMiddlePickLine and read only through
     * its getter.
     */
    private ArrayMap<SceneKitLineRenderer, Integer> mLinePickMap = new ArrayMap<>();

    // 两点的锚点
    private ARAnchor mStartPointAnchor = null;

    private ARAnchor mEndPointAnchor = null;

    // 是否更新选瞄线
    private boolean mHasUpdatedMiddlePickLine = false;

    private boolean mIsHideLabel = false;

    /**
     * The three settings below are overwritten by the package-private constructor, apart from the
     * oriented type, which only keeps its default here.
     */
    private EndType mLineEndType = EndType.LINE_DOUBLE_END;

    private TextPos mLineTextPosition = TextPos.TEXT_ON_LINE;

    private OrientedType mLineOrientedType = OrientedType.ORIENT_BILLBOARD_CAMERA;

    /**
     * Taken from the kit at construction; destroyPointEntity uses it to free the sphere materials.
     */
    private ResourceManager mResourceManager = null;

    /**
     * 构造函数
     *
     * @param render        renderer
     * @param isShortHidden 隐藏窄线标志
     */
    public SceneKitLineRenderer(SceneKitBaseRender render, boolean isShortHidden) {
        // Delegates so the entity tree is built with both end markers and the label on the line.
        // The two flags are set afterwards, so they are set even when the delegate returned early
        // on bad input.
        this(render, EndType.LINE_DOUBLE_END, TextPos.TEXT_ON_LINE);
        mIsShortHidden = isShortHidden;
        mIsTextTrackEnable = true;
    }

    /**
     * Scales the label and spheres linearly with their camera distance. A label 1 unit away gets 1
     * + 5.5 = 6.5 and an offset of 0.052; a sphere 1 unit away gets 2.25 * 0.002 = 0.0045. It
     * reads mTextPosition, so it must run after trackTextBox.
     */
    private void cameraScale() {
        Vector3 startCam = SceneKitUtils.calculatePtV1ToV2(mStartPosition, mCameraPosition);
        Vector3 endCam = SceneKitUtils.calculatePtV1ToV2(mEndPosition, mCameraPosition);
        Vector3 textCam = SceneKitUtils.calculatePtV1ToV2(mTextPosition, mCameraPosition);
        Vector3 startToEnd = SceneKitUtils.calculatePtV1ToV2(mStartPosition, mEndPosition);
        startToEnd.normalizeVector3();
        float scaleStart = 1 + 1.25f * startCam.length();
        float scaleEnd = 1 + 1.25f * endCam.length();
        float scaleText = 1 + 5.5f * textCam.length();
        if (mTextBox != null) {
            mTextBox.setUniformScale(scaleText);
            // The offset grows with the label's scale, so in the up/down modes the gap to the line
            // grows with the label.
            mTextOffset = scaleText * 0.008F;
        }
        if (mLineEndType == EndType.LINE_DOUBLE_END) {
            if (mBeginPointTransformComponent != null) {
                mBeginPointTransformComponent.setLocalScale(new Vector3(scaleStart * SPHERE_SCALE, scaleStart * SPHERE_SCALE,
                        scaleStart * SPHERE_SCALE));
            }
            if (mEndPointTransformComponent != null) {
                mEndPointTransformComponent.setLocalScale(new Vector3(scaleEnd * SPHERE_SCALE, scaleEnd * SPHERE_SCALE,
                        scaleEnd * SPHERE_SCALE));
            }
        }
    }

    /**
     * Stores kit, scene and base before validating them. On a missing kit, scene or resource
     * manager it logs and returns, so none of the line, label or markers is created.
     */
    private void createArLineRenderer(SceneKitBaseRender base, EndType endType, TextPos textType) {
        mKit = base.getKit();
        mScene = base.getScene();
        mBase = base;
        if (mKit == null || mScene == null) {
            Log.error(TAG, "baseRender input kit or scene null");
            return;
        }
        mResourceManager = mKit.getResourceManager();
        if (mResourceManager == null) {
            Log.error(TAG, "baseRender input ResourceManager null");
            return;
        }
        mRendererType = RendererType.LINE_RENDERER;
        mLineEndType = endType;
        mLineTextPosition = textType;
        // Root of this renderer's subtree: the line object, the empty label node and, for
        // double-ended lines, the two sphere nodes hang under it.
        mRulerRenderRootNode = mScene.createEntity("LineRenderRootNode");

        mLineObject = new SceneKitLineObject(mBase);
        mLineObject.setColor(INIT_COLOR_VECTOR);
        mRulerRenderRootNode.addChild(mLineObject.getRootNode());

        mEmptyNode = mScene.createEntity("EmptyNode");
        mRulerRenderRootNode.addChild(mEmptyNode);
        mTextBox = new SceneKitRenderTextBox(base);
        mEmptyNode.addChild(mTextBox.getArTextBoxRootNode());
        mTextBox.setTextBoxColor(INIT_COLOR_VECTOR);
        mTextBox.setTextColor(INIT_TEXT_COLOR);
        // The initial look matches the dotted state: white box with black text. setSolidPriority
        // later applies the stored solid priorities.
        mTextBox.setObjectRenderQueueGroup(SceneKitRenderQueuePriority.WHITE_TEXT_BOX_RECT_PRIORITY,
                SceneKitRenderQueuePriority.BLACK_TEXT_PRIORITY);
        mEmptyNodeTransformComponent = mEmptyNode.getTransformComponent();
        // 初始在屏幕范围外
        mEmptyNodeTransformComponent.setLocalPosition(INIT_POSITION);
        // Must run after the root exists, because loadCircle adds the sphere nodes to it.
        loadCircle();
    }

    /**
     * Frees each sphere's material through the resource manager and deletes its PBR wrapper. It
     * removes the priority component before destroying the entity, and nulls every cached
     * reference so the null checks elsewhere skip them and a second call does nothing.
     */
    private void destroyPointEntity() {
        if (mBeginPointMaterial != null) {
            mResourceManager.destroyMaterial(mBeginPointMaterial);
            mBeginPointMaterial = null;
        }
        if (mEndPointMaterial != null) {
            mResourceManager.destroyMaterial(mEndPointMaterial);
            mEndPointMaterial = null;
        }
        if (mBeginPointPbrMaterial != null) {
            mBeginPointPbrMaterial.delete();
            mBeginPointPbrMaterial = null;
        }
        if (mEndPointPbrMaterial != null) {
            mEndPointPbrMaterial.delete();
            mEndPointPbrMaterial = null;
        }
        if (mBeginPointerNode != null) {
            mBeginPointerNode.removePriorityComponent();
            mBeginPointPriorityComponent = null;
            mBeginPointRenderComponent = null;
            mBeginPointTransformComponent = null;
            mScene.destroyEntityFrom(mBeginPointerNode);
            mBeginPointerNode = null;
        }
        if (mEndPointerNode != null) {
            mEndPointerNode.removePriorityComponent();
            mEndPointPriorityComponent = null;
            mEndPointRenderComponent = null;
            mEndPointTransformComponent = null;
            mScene.destroyEntityFrom(mEndPointerNode);
            mEndPointerNode = null;
        }
    }

    /**
     * Loads a new copy of the sphere bundle and finds its "SphereRender" child. If that child is
     * missing, the node stays loaded but the render, material and transform fields stay null, and
     * later code skips them.
     */
    private void loadBeginCircle() {
        mBeginPointerNode = mAssetBundle.loadToScene(mScene);
        if (mBeginPointerNode == null) {
            return;
        }
        Entity beginPointRenderNode = SceneKitMaterialUtil.findEntityByName(mBeginPointerNode, "SphereRender").orElse(null);
        if (beginPointRenderNode == null) {
            Log.warn(TAG, "loadBeginCircle not find BeginPointerRender Entity");
            return;
        }
        mBeginPointRenderComponent = beginPointRenderNode.getRenderableComponent();
        mBeginPointMaterial = mBeginPointRenderComponent.getMaterial();
        // The PBR wrapper edits the material's factors; the material is then set back on the
        // component so the new values are used.
        mBeginPointPbrMaterial = new IPbrMaterial(mBeginPointMaterial);
        mBeginPointPbrMaterial.setMetallicFactor(0.0F);
        mBeginPointPbrMaterial.setBaseColorFactor(INIT_COLOR_VECTOR);
        mBeginPointPbrMaterial.setRoughnessFactor(0.8F);
        mBeginPointRenderComponent.setMaterial(mBeginPointMaterial);

        beginPointRenderNode.addPriorityComponent();
        mBeginPointPriorityComponent = beginPointRenderNode.getPriorityComponent();
        mBeginPointPriorityComponent.setPriority(SceneKitRenderQueuePriority.WHITE_POINTER_PRIORITY);
        mBeginPointTransformComponent = beginPointRenderNode.getTransformComponent();
        mBeginPointTransformComponent.setLocalScale(new Vector3(SPHERE_SCALE, SPHERE_SCALE, SPHERE_SCALE));
        mBeginPointTransformComponent.setLocalPosition(INIT_POSITION);
    }

    /**
     * For LINE_NONE_END every sphere field stays null, so all marker updates elsewhere are skipped
     * by their null checks.
     */
    private void loadCircle() {
        if (mLineEndType == EndType.LINE_NONE_END) {
            return;
        }
        mAssetBundle = mBase.getBundle("Sphere");
        loadBeginCircle();
        loadEndCircle();
        // The spheres are added under the line root after loading, so destroying the root subtree
        // also reaches them.
        mRulerRenderRootNode.addChild(mBeginPointerNode);
        mRulerRenderRootNode.addChild(mEndPointerNode);
    }

    /**
     * Same steps as loadBeginCircle for the end marker, with its own bundle copy, material and
     * priority component.
     */
    private void loadEndCircle() {
        mEndPointerNode = mAssetBundle.loadToScene(mScene);
        if (mEndPointerNode == null) {
            return;
        }
        Entity endPointRenderNode = SceneKitMaterialUtil.findEntityByName(mEndPointerNode, "SphereRender").orElse(null);
        if (endPointRenderNode == null) {
            Log.warn(TAG, "loadEndCircle not find EndPointerRender Entity");
            return;
        }
        mEndPointRenderComponent = endPointRenderNode.getRenderableComponent();
        mEndPointMaterial = mEndPointRenderComponent.getMaterial();
        mEndPointPbrMaterial = new IPbrMaterial(mEndPointMaterial);
        mEndPointPbrMaterial.setMetallicFactor(0.0F);
        mEndPointPbrMaterial.setBaseColorFactor(INIT_COLOR_VECTOR);
        mEndPointPbrMaterial.setRoughnessFactor(0.8F);
        mEndPointRenderComponent.setMaterial(mEndPointMaterial);
        endPointRenderNode.addPriorityComponent();
        mEndPointPriorityComponent = endPointRenderNode.getPriorityComponent();
        mEndPointPriorityComponent.setPriority(SceneKitRenderQueuePriority.WHITE_POINTER_PRIORITY);

        mEndPointTransformComponent = endPointRenderNode.getTransformComponent();
        mEndPointTransformComponent.setLocalScale(new Vector3(SPHERE_SCALE, SPHERE_SCALE, SPHERE_SCALE));
        mEndPointTransformComponent.setLocalPosition(INIT_POSITION);
    }

    /**
     * Derives all per-line geometry from the two endpoints. For start (0,0,0), end (2,0,0) and
     * fraction 0.5: midpoint and text position (1,0,0), direction (1,0,0), length 2.
     */
    private void measurePosition(String metres) {
        mMiddlePosition = SceneKitUtils.calculateMiddle(mStartPosition, mEndPosition);
        mTextPosition = new Vector3(mStartPosition.x + (mEndPosition.x - mStartPosition.x) * mTextPositionValue,
                mStartPosition.y + (mEndPosition.y - mStartPosition.y) * mTextPositionValue,
                mStartPosition.z + (mEndPosition.z - mStartPosition.z) * mTextPositionValue);
        mLineDirection = SceneKitUtils.calculatePtV1ToV2(mStartPosition, mEndPosition);
        mLineLength = mLineDirection.length();
        mLineDirection.normalizeVector3();
        // An empty measurement string makes the label invisible; any other string, even
        // whitespace, shows it.
        mIsTextVisible = !"".equals(metres);
    }

    /**
     * Projects the two ends of the label's bounding box, as seen from the camera, onto the
     * segment, and gives these points to the line object together with the endpoints.
     */
    private void prepareLineBeforeDraw(Vector3 vector) {
        SceneKitUtils.Ray rtBbox = mTextBox.getBoundingBox();
        Vector3 boundBeginProject = SceneKitUtils.calculateLineRayProjectToLine(mCameraPosition,
                rtBbox.getBeginPoint(), mStartPosition, mEndPosition);
        Vector3 boundEndProject = SceneKitUtils.calculateLineRayProjectToLine(mCameraPosition,
                rtBbox.getEndPoint(), mStartPosition, mEndPosition);
        // The centre part of the line is hidden only when a visible label sits on the line, so the
        // label does not overlap it.
        mLineObject.setCenterPositionLineVisible(!(mIsTextVisible && mLineTextPosition == TextPos.TEXT_ON_LINE) && mIsVisible);
        // With short-hidden on and the line dotted, it checks each projected box edge against the
        // segment. Inside the segment the vectors to start and end point opposite ways (dot below
        // zero). If both dots are at least zero, both edges lie outside or on an endpoint, so the
        // box is hidden and the full line drawn.
        if (!mIsSolid && mIsShortHidden) {
            Vector3 bBeginProjectStart = SceneKitUtils.calculatePtV1ToV2(boundBeginProject, mStartPosition);
            Vector3 bBeginProjectEnd = SceneKitUtils.calculatePtV1ToV2(boundBeginProject, mEndPosition);
            Vector3 bEndProjectStart = SceneKitUtils.calculatePtV1ToV2(boundEndProject, mStartPosition);
            Vector3 bEndProjectEnd = SceneKitUtils.calculatePtV1ToV2(boundEndProject, mEndPosition);
            if (bBeginProjectStart.dot(bBeginProjectEnd) >= 0.0F && bEndProjectStart.dot(bEndProjectEnd) >= 0.0F) {
                mTextBox.setTextBoxVisible(false);
                mLineObject.setCenterPositionLineVisible(true);
            }
        }
        mLineObject.setLineObjectVisible(mIsVisible);
        // The line object gets the negated up vector as its normal.
        mLineObject.setNormal(new Vector3(-vector.x, -vector.y, -vector.z));
        mLineObject.updateCamera(mCameraPosition);
        mLineObject.beforeDraw(mStartPosition, mEndPosition, boundBeginProject, boundEndProject);
    }

    /**
     * Recolours both spheres and sets each material back on its component so the new base colour
     * is used; a missing sphere is skipped.
     */
    private void setPointCircleColor(Vector4 color) {
        if (mBeginPointPbrMaterial != null) {
            mBeginPointPbrMaterial.setBaseColorFactor(color);
            if (mBeginPointRenderComponent != null && mBeginPointMaterial != null) {
                mBeginPointRenderComponent.setMaterial(mBeginPointMaterial);
            }
        }
        if (mEndPointPbrMaterial != null) {
            mEndPointPbrMaterial.setBaseColorFactor(color);
            if (mEndPointRenderComponent != null && mEndPointMaterial != null) {
                mEndPointRenderComponent.setMaterial(mEndPointMaterial);
            }
        }
    }

    /**
     * Applies the style matching mIsSolid and mIsLineDelete. Solid gives a continuous line, the
     * final or delete colour on the line, spheres and box, white text and a visible arrow. Dotted
     * gives the initial white look with black text and no arrow. Both branches use the same line
     * and pointer priorities and the stored text-box priorities.
     */
    private void setSolidPriority() {
        mLineObject.setSolid(mIsSolid);
        if (mIsSolid) {
            if (mIsLineDelete) {
                mLineObject.setColor(ConfigParameter.FINAL_DELETE_COLOR);
                setPointCircleColor(ConfigParameter.FINAL_DELETE_COLOR);
            } else {
                mLineObject.setColor(ConfigParameter.FINAL_COLOR);
                setPointCircleColor(ConfigParameter.FINAL_COLOR);
            }
            mLineObject.setMode(LineMode.DEFAULT);
            mLineObject.setObjectRenderQueueGroup(SceneKitRenderQueuePriority.BLUE_LINE_PRIORITY);
            if (mEndPointPriorityComponent != null) {
                mEndPointPriorityComponent.setPriority(SceneKitRenderQueuePriority.BLUE_POINTER_PRIORITY);
            }
            if (mBeginPointPriorityComponent != null) {
                mBeginPointPriorityComponent.setPriority(SceneKitRenderQueuePriority.BLUE_POINTER_PRIORITY);
            }
            if (mTextBox != null) {
                mTextBox.setArrowVisible(true);
                if (mIsLineDelete) {
                    mTextBox.setTextBoxColor(ConfigParameter.FINAL_DELETE_COLOR);
                } else {
                    mTextBox.setTextBoxColor(ConfigParameter.FINAL_COLOR);
                }
                mTextBox.setTextColor(FINAL_TEXT_COLOR);
                mTextBox.setObjectRenderQueueGroup(mSolidRectPriority, mSolidTextPriority);
            }
        } else {
            mLineObject.setColor(INIT_COLOR_VECTOR);
            mLineObject.setMode(LineMode.DOTTED);
            mLineObject.setObjectRenderQueueGroup(SceneKitRenderQueuePriority.BLUE_LINE_PRIORITY);
            if (mEndPointPriorityComponent != null) {
                mEndPointPriorityComponent.setPriority(SceneKitRenderQueuePriority.BLUE_POINTER_PRIORITY);
            }
            if (mBeginPointPriorityComponent != null) {
                mBeginPointPriorityComponent.setPriority(SceneKitRenderQueuePriority.BLUE_POINTER_PRIORITY);
            }
            if (mTextBox != null) {
                mTextBox.setArrowVisible(false);
                mTextBox.setTextBoxColor(INIT_COLOR_VECTOR);
                mTextBox.setTextColor(INIT_TEXT_COLOR);
                mTextBox.setObjectRenderQueueGroup(mSolidRectPriority, mSolidTextPriority);
            }
            setPointCircleColor(INIT_COLOR_VECTOR);
        }
    }

    /**
     * Stores the fraction even when an endpoint is missing, so the next measurePosition uses it.
     */
    private void setTextPosition(float percent) {
        mTextPositionValue = percent;
        if (mStartPosition == null || mEndPosition == null) {
            return;
        }
        mTextPosition = new Vector3(mStartPosition.x + (mEndPosition.x - mStartPosition.x) * mTextPositionValue,
                mStartPosition.y + (mEndPosition.y - mStartPosition.y) * mTextPositionValue,
                mStartPosition.z + (mEndPosition.z - mStartPosition.z) * mTextPositionValue);
    }

    /**
     * Runs only for a dotted line with tracking on. It resets the fraction to 0.5 and, if the base
     * reports where the segment crosses the screen, takes t = |start to crossing| / length.
     */
    private void trackTextBox() {
        if (mIsSolid || !mIsTextTrackEnable) {
            return;
        }
        mTextPositionValue = 0.5F;
        Optional<SceneKitUtils.PlaneIntersectResult> planeIntersectResultOptional = mBase.calculatePointLineCrossScreen(
                mStartPosition, mEndPosition);
        if (planeIntersectResultOptional.isPresent()) {
            SceneKitUtils.PlaneIntersectResult result = planeIntersectResultOptional.get();
            mTextPositionValue = SceneKitUtils.calculatePtV1ToV2(mStartPosition, result.getIntersectPoint()).length() / mLineLength;
            // With the reverse flag, the label goes midway between start and the crossing (t / 2,
            // kept in 0..0.5). Otherwise it goes midway between the crossing and end (t + (1 - t)
            // / 2, kept in 0.5..1). For t = 0.4: 0.2 with the flag, 0.7 without.
            if (result.getLineReverse()) {
                mTextPositionValue /= 2.0F;
                mTextPositionValue = mTextPositionValue > 0.5F ? 0.5F : mTextPositionValue;
                mTextPositionValue = mTextPositionValue < 0.0F ? 0.0F : mTextPositionValue;
            } else {
                mTextPositionValue += (1 - mTextPositionValue) / 2.0F;
                mTextPositionValue = mTextPositionValue < 0.5F ? 0.5F : mTextPositionValue;
                mTextPositionValue = mTextPositionValue > 1.0F ? 1.0F : mTextPositionValue;
            }
        }
        setTextPosition(mTextPositionValue);
    }

    /**
     * Builds the label pose. quat turns the label's forward axis (0, 0, -1) toward upNormal. rot
     * combines a further rotation, from the rotated local x axis, the line direction and upNormal,
     * with quat. rotFacingCamera combines a rotation built from upNormal, the text-to-camera
     * direction and upNormal x direction with rot, and replaces rot in camera-billboard mode.
     */
    private void updateTextBoxBeforeDraw(Vector3 upNormal, Vector3 camDistVec) {
        Vector3 textVec = new Vector3(0.0F, 0.0F, REVERSE_OFFSET_VALUE);
        Vector3 localTextVec = new Vector3(-1.0F, 0.0F, 0.0F);
        Quaternion quat = new Quaternion(SceneKitUtils.getRotateFromVectors(textVec, upNormal));
        Vector3 rotatedLocalVec = SceneKitUtils.convertQuaternionToMatrix(quat, localTextVec);
        Quaternion rot = new Quaternion(SceneKitUtils.getRotateFromVectors(Optional.of(rotatedLocalVec),
                Optional.of(mLineDirection), Optional.of(upNormal)));
        rot.multiply(quat);
        Quaternion rotFacingCamera = new Quaternion(SceneKitUtils.getRotateFromVectors(Optional.of(upNormal),
                Optional.of(new Vector3(-camDistVec.x, -camDistVec.y, -camDistVec.z)),
                Optional.of(upNormal.cross(mLineDirection))));
        rotFacingCamera.multiply(rot);
        // Projects points 0.01 before and after the anchor along the line; the base compares the
        // two screen points to decide whether the text must be reversed.
        Vector2 boxStart = mBase.convertWorldPointToScreen(new Vector3(mTextPosition.x - mLineDirection.x * BOX_LENGTH_SCALE,
                mTextPosition.y - mLineDirection.y * BOX_LENGTH_SCALE, mTextPosition.z - mLineDirection.z * BOX_LENGTH_SCALE));
        Vector2 boxEnd = mBase.convertWorldPointToScreen(new Vector3(mTextPosition.x + mLineDirection.x * BOX_LENGTH_SCALE,
                mTextPosition.y + mLineDirection.y * BOX_LENGTH_SCALE,
                mTextPosition.z + mLineDirection.z * BOX_LENGTH_SCALE));
        boolean isReverse = mBase.getIsNeedReverse(boxStart, boxEnd);
        // The offset is perpendicular to both the line and upNormal, has length mTextOffset, and
        // flips sign when the text is reversed.
        Vector3 offset = mLineDirection.cross(upNormal);
        offset.normalizeVector3();
        offset.multiply(mTextOffset);
        float degree = isReverse ? REVERSE_OFFSET_VALUE : 1.0F;
        offset.multiply(degree);

        if (mLineTextPosition == TextPos.TEXT_UP_LINE) {
            mRealTextPosition = new Vector3(mTextPosition.x + offset.x, mTextPosition.y + offset.y, mTextPosition.z + offset
                    .z);
        } else if (mLineTextPosition == TextPos.TEXT_DOWN_LINE) {
            mRealTextPosition = new Vector3(mTextPosition.x - offset.x, mTextPosition.y - offset.y, mTextPosition.z - offset
                    .z);
        } else {
            // TEXT_ON_LINE uses the anchor itself, with no offset.
            mRealTextPosition = mTextPosition;
        }
        if (mLineOrientedType == OrientedType.ORIENT_BILLBOARD_CAMERA) {
            rot = rotFacingCamera;
        }
        if (mEmptyNodeTransformComponent != null) {
            mEmptyNodeTransformComponent.setLocalPosition(mRealTextPosition);
            mEmptyNodeTransformComponent.setLocalRotation(rot);
        }
        // The node pose and text are set before prepareLineBeforeDraw, which reads the text box
        // bounding box.
        mTextBox.updateTextDirection(isReverse);
        mTextBox.updateTextString(mMeters);
        mTextBox.setDepthWriteEnabled(false);
        mTextBox.setTextBoxVisible(mIsTextVisible && mIsVisible);
        prepareLineBeforeDraw(upNormal);
    }

    /**
     * AR两点添加完成后的回调接口
     */
    @Override
    public void afterAddObject() {
        // Both calls are guarded because a constructor that returned early leaves these objects
        // null.
        if (mTextBox != null) {
            mTextBox.validate();
        }
        if (mLineObject != null) {
            mLineObject.validate();
        }
    }

    /**
     * 绘制后回调接口
     */
    @Override
    public void afterDraw() {
    }

    /**
     * 绘制前回调接口
     */
    @Override
    public void beforeDraw() {
        // Nothing is drawn until both endpoints and the camera position are known; reload clears
        // the endpoints, so it stops drawing until the next update.
        if (mStartPosition == null || mEndPosition == null || mCameraPosition == null) {
            return;
        }
        // Pending style and priority changes are applied before the geometry, so they take effect
        // in the same frame.
        if (mIsSolidNeedUpdate) {
            setSolidPriority();
            mIsSolidNeedUpdate = false;
        }
        if (mIsTextPriorityUpdate) {
            mTextBox.setObjectRenderQueueGroup(mSolidRectPriority, mSolidTextPriority);
            mIsTextPriorityUpdate = false;
        }
        // trackTextBox must run first: it sets mTextPosition, which cameraScale and the up vector
        // read, and cameraScale sets the offset used when the label is placed.
        trackTextBox();
        cameraScale();
        // vdir runs from the camera to the label anchor. upVec = (vdir . d) d - vdir is the part
        // of vdir perpendicular to the line, negated, so it points from the line toward the
        // camera. For d = (1,0,0) and vdir = (0.5,0,-2): (0.5,0,0) - (0.5,0,-2) = (0,0,2).
        Vector3 vdir = new Vector3(mTextPosition.x - mCameraPosition.x, mTextPosition.y - mCameraPosition.y,
                mTextPosition.z - mCameraPosition.z);
        Vector3 upVec = new Vector3(mLineDirection);
        upVec.multiply(vdir.dot(upVec));
        upVec.subtract(vdir);
        Vector3 upNormalVec = (mLineOrientedType == OrientedType.ORIENT_NORMAL) ? new Vector3(mNormalVector)
                : new Vector3(upVec);
        if (mLineEndType == EndType.LINE_DOUBLE_END) {
            if (mBeginPointTransformComponent != null) {
                mBeginPointTransformComponent.setLocalPosition(mStartPosition);
            }
            if (mEndPointTransformComponent != null) {
                mEndPointTransformComponent.setLocalPosition(mEndPosition);
            }
        }
        // The label placement also runs prepareLineBeforeDraw, so without a text box the line
        // object gets no new endpoints this frame.
        if (mTextBox != null) {
            updateTextBoxBeforeDraw(upNormalVec, vdir);
        }
        // Depth writes are turned off on both sphere materials every frame, and each material is
        // set back on its component.
        if (mBeginPointMaterial != null) {
            mBeginPointMaterial.setDepthWriteEnable(false);
            if (mBeginPointRenderComponent != null) {
                mBeginPointRenderComponent.setMaterial(mBeginPointMaterial);
            }
        }
        if (mEndPointMaterial != null) {
            mEndPointMaterial.setDepthWriteEnable(false);
            if (mEndPointRenderComponent != null) {
                mEndPointRenderComponent.setMaterial(mEndPointMaterial);
            }
        }
        // Runs last, so mIsLineEnable overrides the visibility set inside prepareLineBeforeDraw.
        mLineObject.setLineObjectVisible(mIsLineEnable);
    }

    /**
     * 删除所有端点锚点
     */
    public void delAllPointsAnchor() {
        // Each anchor is detached and its slot cleared, so setPointAnchor can fill the slot again.
        if (mStartPointAnchor != null) {
            mStartPointAnchor.detach();
            mStartPointAnchor = null;
        }
        if (mEndPointAnchor != null) {
            mEndPointAnchor.detach();
            mEndPointAnchor = null;
        }
    }

    /**
     * arline renderer的销毁
     */
    @Override
    public void destroy() {
        // Parent cleanup runs first. A null scene means construction stopped early and created
        // nothing here. The text box is destroyed before the empty node that holds it.
        super.destroy();
        if (mScene == null) {
            return;
        }
        destroyPointEntity();
        if (mTextBox != null) {
            mTextBox.destroy();
            mTextBox = null;
        }
        if (mEmptyNode != null) {
            mScene.destroyEntityFrom(mEmptyNode);
            mEmptyNode = null;
        }
        if (mLineObject != null) {
            mLineObject.destroy();
            mLineObject = null;
        }
        mAssetBundle = null;
    }

    /**
     * Measured from the midpoint, not the label; returns 0 while no camera position is known.
     */
    public float getDistanceToCamera() {
        if (mCameraPosition == null) {
            return 0.0F;
        }
        return SceneKitUtils.calculatePtV1ToV2(mMiddlePosition, mCameraPosition).length();
    }

    public SceneKitRulerPlaneCollider getEndPointPlane() {
        return mEndPointPlane;
    }

    public Vector3 getEndPosition() {
        return mEndPosition;
    }

    /**
     * 获取当前测量值的字符串
     *
     * @return 测量值的字符串
     */
    public String getLength() {
        return mMeters;
    }

    /**
     * 获取map
     */
    public ArrayMap<SceneKitLineRenderer, Integer> getMiddlePickLineMap() {
        return mLinePickMap;
    }

    public Vector3 getMiddlePosition() {
        return mMiddlePosition;
    }

    /**
     * 获取锚点
     *
     * @param pointType 当前点位置
     * @return 锚点信息
     */
    public Optional<ARAnchor> getPointAnchor(int pointType) {
        // Slot 0 is the start anchor and 1 the end anchor; any other value gives an empty
        // Optional.
        if (pointType == 0) {
            return (Optional.ofNullable(mStartPointAnchor));
        } else if (pointType == 1) {
            return (Optional.ofNullable(mEndPointAnchor));
        } else {
            return (Optional.empty());
        }
    }

    public boolean getSolid() {
        return mIsSolid;
    }

    public SceneKitRulerPlaneCollider getStartPointPlane() {
        return mStartPointPlane;
    }

    public Vector3 getStartPosition() {
        return mStartPosition;
    }

    public Vector3 getTextPosition() {
        return mRealTextPosition;
    }

    public boolean getTouchPickStatus() {
        return mIsTouchPick;
    }

    public int getTouchPickType() {
        return mTouchPickType;
    }

    @Override
    public boolean isDelete() {
        return mIsLineDelete;
    }

    public boolean isHideLabel() {
        return mIsHideLabel;
    }

    public boolean isUpdatedMiddlePickLine() {
        return mHasUpdatedMiddlePickLine;
    }

    @Override
    public PickResult pick(float posX, float posY) {
        Map<Integer, SceneKitUtils.PickPair> map = new HashMap<>(LINE_PICK_MAP_SIZE);
        map.put(0, new SceneKitUtils.PickPair(mStartPosition, 0.02F));
        map.put(1, new SceneKitUtils.PickPair(mEndPosition, 0.02F));
        map.put(2, new SceneKitUtils.PickPair(mMiddlePosition, 0.02F));
        return SceneKitUtils.pickPoint(mBase, map, posX, posY);
    }

    @Override
    public PickResult pick(Vector3 pickPt) {
        // Null input or missing geometry gives a miss with type -1 instead of reaching
        // pickFromMap.
        if (pickPt == null) {
            Log.error(TAG, "pick input null");
            return new PickResult(false, -1);
        }
        if (mStartPosition == null || mEndPosition == null || mMiddlePosition == null) {
            Log.error(TAG, "pick startPosition or endPosition or middlePosition is null");
            return new PickResult(false, -1);
        }

        Map<Integer, Vector3> pointMap = new HashMap<>(LINE_PICK_MAP_SIZE);
        pointMap.put(0, mStartPosition);
        pointMap.put(1, mEndPosition);
        pointMap.put(2, mMiddlePosition);
        return SceneKitUtils.pickFromMap(pointMap, pickPt, mCameraPosition);
    }

    /**
     * 将线重置为初始状态
     */
    @Override
    public void reload() {
        // Puts the line back to its empty state: markers parked, label hidden, line reset and
        // shown, and endpoints cleared so beforeDraw skips. setSolid(false) queues the dotted
        // restyle only if the line was solid. The text-box priorities go back to their initial
        // values for the next restyle.
        if (mLineEndType == EndType.LINE_DOUBLE_END) {
            if (mBeginPointTransformComponent != null) {
                mBeginPointTransformComponent.setLocalPosition(INIT_POSITION);
            }
            if (mEndPointTransformComponent != null) {
                mEndPointTransformComponent.setLocalPosition(INIT_POSITION);
            }
        }
        setVisible(true);
        if (mTextBox != null) {
            mTextBox.setTextBoxVisible(false);
        }
        if (mLineObject != null) {
            mLineObject.reloadLine();
            mLineObject.setLineObjectVisible(true);
        }
        mStartPosition = null;
        mEndPosition = null;
        setSolid(false);
        mSolidRectPriority = SceneKitRenderQueuePriority.BLUE_TEXT_BOX_RECT_PRIORITY;
        mSolidTextPriority = SceneKitRenderQueuePriority.WHITE_TEXT_PRIORITY;
    }

    public void setColor(Vector4 color) {
        if (color == null) {
            Log.error(TAG, "set color input null");
            return;
        }
        // Only the line is recoloured; the next setSolidPriority replaces this colour.
        mLineObject.setColor(color);
    }

    public void setEndPointPlane(SceneKitRulerPlaneCollider arp) {
        if (arp == null) {
            Log.debug(TAG, "end plane input null");
            return;
        }
        mEndPointPlane = arp;
    }

    public void setHasUpdatedMiddlePickLine(boolean hasUpdatedMiddlePickLine) {
        mHasUpdatedMiddlePickLine = hasUpdatedMiddlePickLine;
    }

    public void setHideLabelStatus(boolean isHide) {
        mIsHideLabel = isHide;
    }

    /**
     * 设置线使能
     *
     * @param state 线使能
     */
    public void setLineEnable(boolean state) {
        // Repeating the current state does nothing, so the line object is not touched.
        if (mIsLineEnable == state) {
            return;
        }
        mIsLineEnable = state;
        mLineObject.setLineObjectVisible(state);
    }

    /**
     * 设置线宽度
     *
     * @param width 线宽度
     */
    public void setLineWidth(float width) {
        if (mLineObject != null) {
            mLineObject.setWidth(width);
        }
    }

    public void setMiddlePickLine(SceneKitLineRenderer line, int pointType) {
        if (line == null) {
            Log.error(TAG, "set Middle render is null");
            return;
        }

        // A line already in the map has its point type replaced rather than added again.
        mLinePickMap.put(line, pointType);
    }

    public void setNormal(Vector3 normal) {
        if (normal == null) {
            Log.error(TAG, "normal Vector input null");
            return;
        }
        // Normalises a new vector, so the caller's vector is not changed.
        mNormalVector = new Vector3(normal.x, normal.y, normal.z);
        mNormalVector.normalizeVector3();
    }

    public void setPointAnchor(ARAnchor anchor, int pointType) {
        if (anchor == null) {
            Log.debug(TAG, "anchor is null");
            return;
        }
        // Replaces the stored reference for slot 0 or 1; only delAllPointsAnchor detaches anchors.
        // Other types are logged and ignored.
        if (pointType == 0) {
            mStartPointAnchor = anchor;
        } else if (pointType == 1) {
            mEndPointAnchor = anchor;
        } else {
            Log.debug(TAG, "other point type");
        }
    }

    @Override
    public void setRecordDeletedState() {
        // The delete colour is used on the next beforeDraw, and only while the line is solid.
        mIsLineDelete = true;
        mIsSolidNeedUpdate = true;
    }

    @Override
    public void setRecordSolidState() {
        mIsSolidNeedUpdate = true;
        mIsLineDelete = false;
    }

    /**
     * 设置实线或虚线
     *
     * @param isSolid true：实线  false：虚线
     */
    @Override
    public void setSolid(boolean isSolid) {
        // Repeating the current state does nothing. A change clears any deleted state, queues a
        // restyle and puts the label back at the midpoint.
        if (mIsSolid == isSolid) {
            return;
        }
        if (mIsLineDelete) {
            setRecordSolidState();
        }
        mIsSolid = isSolid;
        mIsSolidNeedUpdate = true;
        setTextPosition(0.5F);
    }

    public void setStartPointPlane(SceneKitRulerPlaneCollider arp) {
        if (arp == null) {
            Log.debug(TAG, "start plane input null");
            return;
        }
        mStartPointPlane = arp;
    }

    /**
     * 设置文字框的渲染优先级接口
     *
     * @param priority 文字框的渲染优先级
     */
    public void setTextBoxPriority(int priority) {
        // Valid priorities must be below the queue maximum; 5 gives rectangle 5 and text 6.
        // Out-of-range values keep the old pair, but the re-apply is still queued.
        if (priority >= 0 && priority < SceneKitRenderQueuePriority.SCENE_KIT_MAX_QUEUE_NUM) {
            mSolidRectPriority = priority;
            mSolidTextPriority = priority + 1;
        }
        mIsTextPriorityUpdate = true;
    }

    public void setTouchPickStatus(boolean isPick) {
        mIsTouchPick = isPick;
    }

    public void setTouchPickType(int pickType) {
        mTouchPickType = pickType;
    }

    /**
     * 重新更新两点均更新
     *
     * @param start  起点位置
     * @param end    终点位置
     * @param metres 测量值
     */
    public void update(Vector3 start, Vector3 end, String metres) {
        // All three inputs are required. The stored endpoints are new Vector3 objects built from
        // the inputs, and measurePosition then refreshes all derived geometry.
        if (start == null || end == null || metres == null) {
            Log.error(TAG, "update parameter is null");
            return;
        }
        mMeters = metres;
        mStartPosition = new Vector3(start);
        mEndPosition = new Vector3(end);
        measurePosition(metres);
    }

    /**
     * 更新单点
     *
     * @param pointType 当前点类型
     * @param vector    三维坐标
     * @param metres    测量值
     */
    public void update(int pointType, Vector3 vector, String metres) {
        if (vector == null) {
            Log.error(TAG, "update input point null");
            return;
        }
        if (metres == null) {
            Log.error(TAG, "update input length null");
            return;
        }
        // The string is stored before the type is checked, so an invalid type still replaces
        // mMeters but leaves the geometry as it was.
        mMeters = metres;
        if (pointType == 0) {
            mStartPosition = new Vector3(vector);
        } else if (pointType == 1) {
            mEndPosition = new Vector3(vector);
        } else {
            Log.error(TAG, "update input type error");
            return;
        }
        measurePosition(metres);
    }

    /**
     * On null input it logs and returns, leaving every scene field null; only valid input builds
     * the entity tree.
     */
    SceneKitLineRenderer(SceneKitBaseRender sceneKitBaseRender, EndType endType, TextPos textType) {
        if (sceneKitBaseRender == null) {
            Log.error(TAG, "baseRender input null");
            return;
        }
        if (endType == null || textType == null) {
            Log.error(TAG, "end or text Type input null");
            return;
        }
        createArLineRenderer(sceneKitBaseRender, endType, textType);
    }
}
