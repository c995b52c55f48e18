package com.huawei.igraphicskit;

/**
Allows to render lines in the scene.
*/
public class IGFXDebugDrawer extends IGFXNode {
    /**
     * Address of the native drawer. It is kept apart from the base wrapper's pointer because the
     * base is given the upcast address. It is 0 once delete() has run.
     */
    private transient long swigCPtr;

    protected IGFXDebugDrawer(long cPtr, boolean cMemoryOwn) {
        // The base wrapper gets the upcast pointer and this class keeps the original. The
        // ownership flag is inherited, so both share one flag.
        super(iGraphicsKitJNI.IGFXDebugDrawer_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    /**
     * A null wrapper maps to 0, so native code receives a null pointer instead of Java throwing.
     */
    protected static long getCPtr(IGFXDebugDrawer obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Passing false hands ownership elsewhere, so delete() will then only detach this wrapper and
     * not free the native object. The pointer is returned either way.
     */
    protected static long getCPtrAndSetMemOwn(IGFXDebugDrawer obj, boolean iHaveMemoryOwn) {
        if (obj != null) {
            obj.swigCMemOwn = iHaveMemoryOwn;
        }
        return getCPtr(obj);
    }

    
    /**
     * Handle to a primitive made by the drawer. It keeps its own native pointer and ownership
     * flag, separate from the drawer's.
     */
    public static class IGFXHandle {
        private transient long swigCPtr;
    
        protected IGFXHandle(long cPtr, boolean cMemoryOwn) {
            swigCMemOwn = cMemoryOwn;
            swigCPtr = cPtr;
        }
    
        protected static long getCPtr(IGFXDebugDrawer.IGFXHandle obj) {
            return (obj == null) ? 0 : obj.swigCPtr;
        }
    
        protected static long getCPtrAndSetMemOwn(IGFXDebugDrawer.IGFXHandle obj, boolean iHaveMemoryOwn) {
            if (obj != null) {
                obj.swigCMemOwn = iHaveMemoryOwn;
            }
            return getCPtr(obj);
        }
    
        protected transient boolean swigCMemOwn;
    
        /**
         * Frees the native handle at most once. The flag is cleared before the native call and the
         * pointer is zeroed after it, so a second call does nothing. Being synchronized keeps two
         * threads from both freeing it. A handle it does not own is only detached.
         */
        public synchronized void delete() {
            if (swigCPtr != 0) {
                if (swigCMemOwn) {
                    swigCMemOwn = false;
                    iGraphicsKitJNI.delete_IGFXDebugDrawer_IGFXHandle(swigCPtr);
                }
                swigCPtr = 0;
            }
        }
    
        /**
         * Cached index iterators for internal usages
         */
        public SWIGTYPE_p_std__vectorT_std__listT_int_t__iterator_t getIndexItrs() {
            // The wrapper is created with ownership false, so deleting it never frees the vector,
            // which belongs to this handle. A native 0 gives null.
            long cPtr = iGraphicsKitJNI.IGFXDebugDrawer_IGFXHandle_indexItrs_get(swigCPtr);
            return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_std__listT_int_t__iterator_t(cPtr, false);
        }
    
        public void setIndexItrs(SWIGTYPE_p_std__vectorT_std__listT_int_t__iterator_t value) {
            // A null value passes 0 to native code.
            iGraphicsKitJNI.IGFXDebugDrawer_IGFXHandle_indexItrs_set(swigCPtr, SWIGTYPE_p_std__vectorT_std__listT_int_t__iterator_t.getCPtr(value));
        }
    
        public IGFXHandle(int index) {
            // Allocates a native handle for the index and owns it, so delete() frees it.
            this(iGraphicsKitJNI.new_IGFXDebugDrawer_IGFXHandle(index), true);
        }
    
    }
    
    /**
    Create filled cylinder around given 'center' pivot point, 'height' specifies a height of cylinder
    where both ends of the cylinder from 'center' point will be 'height'/2 away. Also given 'segment' count specifies accuracy of generated cylinder.
    @param center center point to render cylinder
    @param height height of the cylinder
    @param segments segments accuracy of generated cylinder
    @param color color of generated cylinder
    */
    public void CreateFilledCylinder(IGFXVector3 center, float radius, int segments, float height, IGFXColor color, IGFXHandle hCylinder, float lineWidth, float opacity) {
        // Unlike the create methods, this returns nothing and uses the caller's hCylinder, so the
        // caller keeps ownership of that handle. A null hCylinder passes 0. Only this overload
        // takes opacity.
        iGraphicsKitJNI.IGFXDebugDrawer_CreateFilledCylinder__SWIG_0(swigCPtr, center, radius, segments, height, IGFXColor.getCPtr(color), IGFXHandle.getCPtr(hCylinder), lineWidth, opacity);
    }

    /**
    Erases all debug meshes
    */
    public void clear() {
        iGraphicsKitJNI.IGFXDebugDrawer_clear(swigCPtr);
    }

    /**
    Create a circle around given 'center' pivot point
    and 'radius' specifies the radius of circle. Also given 'segment' count specifies accuracy of generated circle.
    @param center center point of the circle
    @param radius radius of the circle
    @param segments segments accuracy of generated circle
    @param color color of generated circle
    @return handle of circle to manipulate color in runtime
    */
    public IGFXHandle createCircle(IGFXVector3 center, float radius, int segments, IGFXColor color, boolean depthTest, float lineWidth) {
        // Each create call wraps a new native handle with ownership true, so the caller must call
        // delete() on it. Taking the primitive out of the scene is the separate removeObject call.
        // The shorter overloads below drop trailing arguments and pass fewer values to native
        // code.
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createCircle__SWIG_0(swigCPtr, center, radius, segments, IGFXColor.getCPtr(color), depthTest, lineWidth), true);
    }

    /**
    Create a cuboid using a oriented bounding box
    @param color color of generated cuboid
    @return handle of cuboid to manipulate color in runtime
    */
    public IGFXHandle createCuboid(IGFXVector3 origin, IGFXVector3 axisX, IGFXVector3 axisY, IGFXVector3 axisZ, IGFXColor color, boolean depthTest, float lineWidth) {
        // Vectors reach native code as Java objects, while the color goes as a native pointer; a
        // null color passes 0.
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createCuboid__SWIG_0(swigCPtr, origin, axisX, axisY, axisZ, IGFXColor.getCPtr(color), depthTest, lineWidth), true);
    }

    /**
    Create cylinder around given 'center' pivot point, 'height' specifies a height of cylinder
    where both ends of the cylinder from 'center' point will be 'height'/2 away. Also given 'segment' count specifies accuracy of generated cylinder.
    @param center center point to render cylinder
    @param height height of the cylinder
    @param segments segments accuracy of generated cylinder
    @param color color of generated cylinder
    @return handle of cylinder to manipulate color in runtime
    */
    public IGFXHandle createCylinder(IGFXVector3 center, float radius, int segments, float height, IGFXColor color, boolean depthTest, float lineWidth) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createCylinder__SWIG_0(swigCPtr, center, radius, segments, height, IGFXColor.getCPtr(color), depthTest, lineWidth), true);
    }

    /**
    Create list of filled triangle primitives.
    @param color color
    @return handle of triangle(s) to manipulate color in runtime
    */
    public IGFXHandle createFilledTriangleList(PointListVector3Vector points, IGFXColor color, float lineWidth) {
        // Points travel as a native pointer, so the vector must stay alive until this call
        // returns. A null vector passes 0.
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createFilledTriangleList__SWIG_0(swigCPtr, PointListVector3Vector.getCPtr(points), IGFXColor.getCPtr(color), lineWidth), true);
    }

    /**
    Create a single line
    @param startPoint start point
    @param endPoint end point
    @param color color
    @return handle of line to manipulate color in runtime
    */
    public IGFXHandle createLine(IGFXVector3 startPoint, IGFXVector3 endPoint, IGFXColor color) {
        // The line and line-list calls have no depthTest or lineWidth overloads.
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createLine(swigCPtr, startPoint, endPoint, IGFXColor.getCPtr(color)), true);
    }

    /**
    Create list of line primitives.
    @param vertices ordered vector list of point list. [A,B,C,D] Ex: [A,B],[C,D]
    @param color color of lines
    @return handle of line list to manipulate color in runtime
    */
    public IGFXHandle createLineList(PointListVector3Vector vertices, IGFXColor color) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createLineList(swigCPtr, PointListVector3Vector.getCPtr(vertices), IGFXColor.getCPtr(color)), true);
    }

    /**
    Create a quad
    @param color color of quad
    @return handle of quad to manipulate color in runtime
    */
    public IGFXHandle createQuad(IGFXVector3 pointA, IGFXVector3 pointB, IGFXVector3 pointC, IGFXColor color, boolean depthTest, float lineWidth) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createQuad__SWIG_0(swigCPtr, pointA, pointB, pointC, IGFXColor.getCPtr(color), depthTest, lineWidth), true);
    }

    /**
    Create a sphere
    @param center center of the sphere
    @param radius radius of the sphere
    @param color color of sphere
    @return handle of sphere to manipulate color in runtime
    */
    public IGFXHandle createSphere(IGFXVector3 center, float radius, IGFXColor color, boolean depthTest, float lineWidth) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createSphere__SWIG_0(swigCPtr, center, radius, IGFXColor.getCPtr(color), depthTest, lineWidth), true);
    }

    /**
    Create a tetrahedron
    @param center center of the tetrahedron
    @param radius radius of the tetrahedron
    @param color color of tetrahedron
    @return handle of tetrahedron to manipulate color in runtime
    */
    public IGFXHandle createTetrahedron(IGFXVector3 center, float radius, IGFXColor color, boolean depthTest, float lineWidth) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createTetrahedron__SWIG_0(swigCPtr, center, radius, IGFXColor.getCPtr(color), depthTest, lineWidth), true);
    }

    /**
    Create list of triangle primitives.
    @param points ordered vector list of point list. [A,B,C,A, ...]
    @param color color of triangle(s)
    @return handle of triangle(s) to manipulate color in runtime
    */
    public IGFXHandle createTriangleList(PointListVector3Vector points, IGFXColor color, boolean depthTest, float lineWidth) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createTriangleList__SWIG_0(swigCPtr, PointListVector3Vector.getCPtr(points), IGFXColor.getCPtr(color), depthTest, lineWidth), true);
    }

    /**
     * The ownership flag is inherited from the base. Clearing it before super.delete() means the
     * base no longer sees itself as owner and does not free the object a second time. The base
     * pointer is still released afterwards.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                iGraphicsKitJNI.delete_IGFXDebugDrawer(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    public IGFXAssetType getAssetType() {
        return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXDebugDrawer_getAssetType(swigCPtr));
    }

    public boolean getEnabled() {
        return iGraphicsKitJNI.IGFXDebugDrawer_getEnabled(swigCPtr);
    }

    /**
    Remove rendered object from the scene.
    @param hPrimitive handle of primitive to remove
    */
    public void removeObject(IGFXDebugDrawer.IGFXHandle hPrimitive) {
        // A null handle passes 0.
        iGraphicsKitJNI.IGFXDebugDrawer_removeObject(swigCPtr, IGFXDebugDrawer.IGFXHandle.getCPtr(hPrimitive));
    }

    public void setEnabled(boolean enabled) {
        iGraphicsKitJNI.IGFXDebugDrawer_setEnabled(swigCPtr, enabled);
    }

    /**
    Create filled cylinder around given 'center' pivot point, 'height' specifies a height of cylinder
    where both ends of the cylinder from 'center' point will be 'height'/2 away. Also given 'segment' count specifies accuracy of generated cylinder.
    @param center center point to render cylinder
    @param height height of the cylinder
    @param segments segments accuracy of generated cylinder
    @param color color of generated cylinder
    */
    public void CreateFilledCylinder(IGFXVector3 center, float radius, int segments, float height, IGFXColor color, IGFXHandle hCylinder, float lineWidth) {
        // Same as the overload above, without opacity; hCylinder stays owned by the caller.
        iGraphicsKitJNI.IGFXDebugDrawer_CreateFilledCylinder__SWIG_1(swigCPtr, center, radius, segments, height, IGFXColor.getCPtr(color), IGFXHandle.getCPtr(hCylinder), lineWidth);
    }

    /**
    Create a circle around given 'center' pivot point
    and 'radius' specifies the radius of circle. Also given 'segment' count specifies accuracy of generated circle.
    @param center center point of the circle
    @param radius radius of the circle
    @param segments segments accuracy of generated circle
    @param color color of generated circle
    @return handle of circle to manipulate color in runtime
    */
    public IGFXHandle createCircle(IGFXVector3 center, float radius, int segments, IGFXColor color, boolean depthTest) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createCircle__SWIG_1(swigCPtr, center, radius, segments, IGFXColor.getCPtr(color), depthTest), true);
    }

    /**
    Create a cuboid using a oriented bounding box
    @param color color of generated cuboid
    @return handle of cuboid to manipulate color in runtime
    */
    public IGFXHandle createCuboid(IGFXVector3 origin, IGFXVector3 axisX, IGFXVector3 axisY, IGFXVector3 axisZ, IGFXColor color, boolean depthTest) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createCuboid__SWIG_1(swigCPtr, origin, axisX, axisY, axisZ, IGFXColor.getCPtr(color), depthTest), true);
    }

    /**
    Create cylinder around given 'center' pivot point, 'height' specifies a height of cylinder
    where both ends of the cylinder from 'center' point will be 'height'/2 away. Also given 'segment' count specifies accuracy of generated cylinder.
    @param center center point to render cylinder
    @param height height of the cylinder
    @param segments segments accuracy of generated cylinder
    @param color color of generated cylinder
    @return handle of cylinder to manipulate color in runtime
    */
    public IGFXHandle createCylinder(IGFXVector3 center, float radius, int segments, float height, IGFXColor color, boolean depthTest) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createCylinder__SWIG_1(swigCPtr, center, radius, segments, height, IGFXColor.getCPtr(color), depthTest), true);
    }

    /**
    Create list of filled triangle primitives.
    @param color color
    @return handle of triangle(s) to manipulate color in runtime
    */
    public IGFXHandle createFilledTriangleList(PointListVector3Vector points, IGFXColor color) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createFilledTriangleList__SWIG_1(swigCPtr, PointListVector3Vector.getCPtr(points), IGFXColor.getCPtr(color)), true);
    }

    /**
    Create a quad
    @param color color of quad
    @return handle of quad to manipulate color in runtime
    */
    public IGFXHandle createQuad(IGFXVector3 pointA, IGFXVector3 pointB, IGFXVector3 pointC, IGFXColor color, boolean depthTest) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createQuad__SWIG_1(swigCPtr, pointA, pointB, pointC, IGFXColor.getCPtr(color), depthTest), true);
    }

    /**
    Create a sphere
    @param center center of the sphere
    @param radius radius of the sphere
    @param color color of sphere
    @return handle of sphere to manipulate color in runtime
    */
    public IGFXHandle createSphere(IGFXVector3 center, float radius, IGFXColor color, boolean depthTest) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createSphere__SWIG_1(swigCPtr, center, radius, IGFXColor.getCPtr(color), depthTest), true);
    }

    /**
    Create a tetrahedron
    @param center center of the tetrahedron
    @param radius radius of the tetrahedron
    @param color color of tetrahedron
    @return handle of tetrahedron to manipulate color in runtime
    */
    public IGFXHandle createTetrahedron(IGFXVector3 center, float radius, IGFXColor color, boolean depthTest) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createTetrahedron__SWIG_1(swigCPtr, center, radius, IGFXColor.getCPtr(color), depthTest), true);
    }

    /**
    Create list of triangle primitives.
    @param points ordered vector list of point list. [A,B,C,A, ...]
    @param color color of triangle(s)
    @return handle of triangle(s) to manipulate color in runtime
    */
    public IGFXHandle createTriangleList(PointListVector3Vector points, IGFXColor color, boolean depthTest) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createTriangleList__SWIG_1(swigCPtr, PointListVector3Vector.getCPtr(points), IGFXColor.getCPtr(color), depthTest), true);
    }

    public IGFXDebugDrawer() {
        // The new wrapper owns the native drawer, so delete() frees it.
        this(iGraphicsKitJNI.new_IGFXDebugDrawer(), true);
    }

    /**
    Create a circle around given 'center' pivot point
    and 'radius' specifies the radius of circle. Also given 'segment' count specifies accuracy of generated circle.
    @param center center point of the circle
    @param radius radius of the circle
    @param segments segments accuracy of generated circle
    @param color color of generated circle
    @return handle of circle to manipulate color in runtime
    */
    public IGFXHandle createCircle(IGFXVector3 center, float radius, int segments, IGFXColor color) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createCircle__SWIG_2(swigCPtr, center, radius, segments, IGFXColor.getCPtr(color)), true);
    }

    /**
    Create a cuboid using a oriented bounding box
    @param color color of generated cuboid
    @return handle of cuboid to manipulate color in runtime
    */
    public IGFXHandle createCuboid(IGFXVector3 origin, IGFXVector3 axisX, IGFXVector3 axisY, IGFXVector3 axisZ, IGFXColor color) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createCuboid__SWIG_2(swigCPtr, origin, axisX, axisY, axisZ, IGFXColor.getCPtr(color)), true);
    }

    /**
    Create cylinder around given 'center' pivot point, 'height' specifies a height of cylinder
    where both ends of the cylinder from 'center' point will be 'height'/2 away. Also given 'segment' count specifies accuracy of generated cylinder.
    @param center center point to render cylinder
    @param height height of the cylinder
    @param segments segments accuracy of generated cylinder
    @param color color of generated cylinder
    @return handle of cylinder to manipulate color in runtime
    */
    public IGFXHandle createCylinder(IGFXVector3 center, float radius, int segments, float height, IGFXColor color) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createCylinder__SWIG_2(swigCPtr, center, radius, segments, height, IGFXColor.getCPtr(color)), true);
    }

    /**
    Create a quad
    @param color color of quad
    @return handle of quad to manipulate color in runtime
    */
    public IGFXHandle createQuad(IGFXVector3 pointA, IGFXVector3 pointB, IGFXVector3 pointC, IGFXColor color) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createQuad__SWIG_2(swigCPtr, pointA, pointB, pointC, IGFXColor.getCPtr(color)), true);
    }

    /**
    Create a sphere
    @param center center of the sphere
    @param radius radius of the sphere
    @param color color of sphere
    @return handle of sphere to manipulate color in runtime
    */
    public IGFXHandle createSphere(IGFXVector3 center, float radius, IGFXColor color) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createSphere__SWIG_2(swigCPtr, center, radius, IGFXColor.getCPtr(color)), true);
    }

    /**
    Create a tetrahedron
    @param center center of the tetrahedron
    @param radius radius of the tetrahedron
    @param color color of tetrahedron
    @return handle of tetrahedron to manipulate color in runtime
    */
    public IGFXHandle createTetrahedron(IGFXVector3 center, float radius, IGFXColor color) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createTetrahedron__SWIG_2(swigCPtr, center, radius, IGFXColor.getCPtr(color)), true);
    }

    /**
    Create list of triangle primitives.
    @param points ordered vector list of point list. [A,B,C,A, ...]
    @param color color of triangle(s)
    @return handle of triangle(s) to manipulate color in runtime
    */
    public IGFXHandle createTriangleList(PointListVector3Vector points, IGFXColor color) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createTriangleList__SWIG_2(swigCPtr, PointListVector3Vector.getCPtr(points), IGFXColor.getCPtr(color)), true);
    }

    /**
    Create a cuboid using a oriented bounding box
    @param color color of generated cuboid
    @return handle of cuboid to manipulate color in runtime
    */
    public IGFXHandle createCuboid(PointListVector3Vector points, IGFXColor color, boolean depthTest, float lineWidth) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createCuboid__SWIG_3(swigCPtr, PointListVector3Vector.getCPtr(points), IGFXColor.getCPtr(color), depthTest, lineWidth), true);
    }

    /**
    Create a quad
    @param color color of quad
    @return handle of quad to manipulate color in runtime
    */
    public IGFXHandle createQuad(PointListVector3Vector points, IGFXColor color, boolean depthTest, float lineWidth) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createQuad__SWIG_3(swigCPtr, PointListVector3Vector.getCPtr(points), IGFXColor.getCPtr(color), depthTest, lineWidth), true);
    }

    /**
    Create a cuboid using a oriented bounding box
    @param color color of generated cuboid
    @return handle of cuboid to manipulate color in runtime
    */
    public IGFXHandle createCuboid(PointListVector3Vector points, IGFXColor color, boolean depthTest) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createCuboid__SWIG_4(swigCPtr, PointListVector3Vector.getCPtr(points), IGFXColor.getCPtr(color), depthTest), true);
    }

    /**
    Create a quad
    @param color color of quad
    @return handle of quad to manipulate color in runtime
    */
    public IGFXHandle createQuad(PointListVector3Vector points, IGFXColor color, boolean depthTest) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createQuad__SWIG_4(swigCPtr, PointListVector3Vector.getCPtr(points), IGFXColor.getCPtr(color), depthTest), true);
    }

    /**
    Create a cuboid using a oriented bounding box
    @param color color of generated cuboid
    @return handle of cuboid to manipulate color in runtime
    */
    public IGFXHandle createCuboid(PointListVector3Vector points, IGFXColor color) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createCuboid__SWIG_5(swigCPtr, PointListVector3Vector.getCPtr(points), IGFXColor.getCPtr(color)), true);
    }

    /**
    Create a quad
    @param color color of quad
    @return handle of quad to manipulate color in runtime
    */
    public IGFXHandle createQuad(PointListVector3Vector points, IGFXColor color) {
        return new IGFXDebugDrawer.IGFXHandle(iGraphicsKitJNI.IGFXDebugDrawer_createQuad__SWIG_5(swigCPtr, PointListVector3Vector.getCPtr(points), IGFXColor.getCPtr(color)), true);
    }

    /**
     * Read from native code when the class is initialized, so the native library has to be loaded
     * first or initialization fails.
     */
    public final static IGFXAssetType ASSET_TYPE = IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXDebugDrawer_ASSET_TYPE_get());

}
