/*
 * GPU stand-in for tests (OpenGL ES under Robolectric). Android's GLES20 natives draw nothing and
 * answer 0 there; this shadow, registered in robolectric.properties, also reports shaders compiled
 * and linked and names an OpenGL ES 2.0 version, so that libGDX's SpriteBatch and Stage work.
 * gl10() is the GL10 that the test hands to libGDX's renderer callbacks in place of a surface.
 */
package com.calveTo.PopLite.gpu;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

@Implements(GLES20.class)
public class GpuStandIn extends ShadowGLES20 {
    private static final String VERSION = "OpenGL ES 2.0 stand-in";

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_EXTENSIONS ? "" : VERSION;
    }

    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? VERSION : null);
    }
}
