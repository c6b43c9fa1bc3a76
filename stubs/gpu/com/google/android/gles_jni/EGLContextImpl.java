/*
 * GPU stand-in for tests (EGL under Robolectric): takes the place of Android's
 * EGLContextImpl, whose constructor reaches a native library that does not exist on the JVM.
 * A context with no GL behind it.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
