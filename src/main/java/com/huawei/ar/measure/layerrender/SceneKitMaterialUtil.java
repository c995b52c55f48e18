/*
 * Provides a depth-first search of a SceneKit entity tree for an entity with a given name; the
 * private constructor prevents instances.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.hms.scene.engine.component.Entity;

import java.util.AbstractCollection;
import java.util.Optional;

/**
 * SceneKit 材质工具类
 */
class SceneKitMaterialUtil
{
    private SceneKitMaterialUtil()
    {
    }

    /**
     * 遍历查找对应名字的Entity
     *
     * @param topEntity 树顶级节点
     * @param name 名字
     * @return Optional
     */
    static Optional<Entity> findEntityByName(Entity topEntity, String name)
    {
        // A null entity name ends the search at that node, so its children are not searched.
        if (topEntity == null || name == null || topEntity.getName() == null) {
            return Optional.empty();
        }
        Optional<Entity> findEntity = Optional.empty();
        if (topEntity.getName().equals(name)) {
            return Optional.of(topEntity);
        }

        // Each node is checked before its children, and children in iteration order, so the first
        // pre-order match is returned.
        AbstractCollection children = topEntity.getChildren();
        if (children == null) {
            return Optional.empty();
        }

        for (Entity entity : (AbstractCollection<Entity>) children) {
            findEntity = findEntityByName(entity, name);
            if (findEntity.isPresent()) {
                break;
            }
        }
        return findEntity;
    }
}
