/*
 * Unchecked exception that the renderers here throw when a quad has an unexpected number of
 * vertices.
 */
package com.huawei.ar.measure.layerrender;

public class ArRenderRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 8388940559265978384L;

    public ArRenderRuntimeException(String str) {
        super(str);
    }
}
