/*
 * Stand-in for the 3D scene renderer's scene: the registry of live entities and the scene's
 * physics system. One lock guards the whole scene graph, because the app touches it from the GL
 * thread and the UI thread.
 */
package com.huawei.hms.scene.engine;

import com.huawei.hms.scene.engine.component.Entity;
import com.huawei.hms.scene.engine.component.SystemBase;
import com.huawei.hms.scene.physics.PhysicsSystem;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class Scene {
    private final Object mLock = new Object();
    private final Set<Entity> mEntities = new LinkedHashSet<>();
    private final Kit mKit;
    private final PhysicsSystem mPhysicsSystem;

    Scene(Kit kit) {
        mKit = kit;
        mPhysicsSystem = new PhysicsSystem(this);
    }

    /**
     * The lock that guards every entity, component and collider of this scene.
     */
    public Object getLock() {
        return mLock;
    }

    /**
     * The live entities in creation order. The caller must hold getLock() while using it.
     */
    public Collection<Entity> getEntities() {
        return mEntities;
    }

    /**
     * A new root-level entity.
     */
    public Entity createEntity(String name) {
        synchronized (mLock) {
            Entity entity = new Entity(this, name);
            mEntities.add(entity);
            return entity;
        }
    }

    /**
     * Detaches the entity from its parent and destroys it with its whole subtree. An entity that
     * is already destroyed, or null, is ignored.
     */
    public void destroyEntityFrom(Entity entity) {
        synchronized (mLock) {
            if (entity == null || !mEntities.contains(entity)) {
                return;
            }
            entity.setParent(null);
            removeTree(entity);
        }
    }

    /**
     * The physics system exists once the kit has loaded the physics plugin; otherwise null.
     */
    public SystemBase getSystem(SystemType type) {
        if (type == SystemType.PHYSICS && mKit.hasPlugin(PluginSupport.PHYSICS)) {
            return mPhysicsSystem;
        }
        return null;
    }

    void clear() {
        synchronized (mLock) {
            mEntities.clear();
        }
    }

    private void removeTree(Entity entity) {
        mEntities.remove(entity);
        for (Entity child : entity.getChildren()) {
            removeTree(child);
        }
    }
}
