/*
 * Reads the GPU's largest texture size by building a short-lived EGL setup: it initializes the
 * default display, picks one ES 2 config that supports pbuffers, creates a context and a 1x1
 * pbuffer surface, makes them current to run the GL query, and then tears them down in reverse
 * order. The GL query needs a current context, which is why all the EGL objects exist. Every path
 * that initializes the display also terminates it.
 */
package com.ixlerel.dev395873.app722160;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

/**
 * OpenGL ES queries.
 */
public final class GlUtils {

    private GlUtils() {
    }

    /**
     * GL_MAX_TEXTURE_SIZE, read in a throwaway 1x1 pbuffer context; 0 when it cannot be read
     * (no EGL display or config, or the context cannot be made current).
     */
    public static int getMaxTextureSize() {
        final EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY
                || !EGL14.eglInitialize(display, new int[2], 0, new int[2], 1)) {
            return 0;
        }
        // size starts at 0 and keeps that value unless the query runs, which gives the 0 result
        // for every failure after initialization.
        final int[] size = new int[1];
        final EGLConfig[] configs = new EGLConfig[1];
        final int[] count = new int[1];
        // Asks for at most one config that can render ES 2 and back a pbuffer; count receives how
        // many matched, so 0 means none did.
        EGL14.eglChooseConfig(display, new int[] {EGL14.EGL_RENDERABLE_TYPE,
                EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0);
        if (count[0] > 0) {
            final EGLContext context = EGL14.eglCreateContext(display, configs[0],
                    EGL14.EGL_NO_CONTEXT, new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                            EGL14.EGL_NONE}, 0);
            final EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[] {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            // If the context cannot be made current, the query is skipped and the result stays 0.
            if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
                // Releases the context and surface before they are destroyed, so neither is still
                // current when destroyed.
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                        EGL14.EGL_NO_CONTEXT);
            }
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        }
        // Runs on the no-config path too, so the display is always released once it has been
        // initialized.
        EGL14.eglTerminate(display);
        return size[0];
    }
}
