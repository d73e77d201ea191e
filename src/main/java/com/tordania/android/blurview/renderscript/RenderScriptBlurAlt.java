/*
 * Runs the RenderScript Gaussian blur intrinsic over bitmaps. prepare builds the RenderScript
 * context and blur script on first use, applies the radius (the intrinsic allows above 0 up to 25)
 * and allocates input and output buffers typed from the given bitmap. blur pushes a bitmap through
 * the script into the output, and release frees all of it so that a later prepare recreates it.
 */
package com.tordania.android.blurview.renderscript;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlurAlt implements BlurEngine {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;

    private Allocation inputAllocation;
    private Allocation outputAllocation;

    /**
     * Static cache filled from the first non-null context passed in and reused by every instance
     * of this class.
     */
    static Boolean debuggable;

    @Override
    public boolean prepare(Context context, Bitmap buffer, float radius) {
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                if (isDebuggable(context)) {
                    throw e;
                }
                // In release mode, just ignore and return false.
                release();
                return false;
            }
        }

        // Always set the radius
        blurScript.setRadius(radius);
        // Both allocations share the buffer's type, so every later input and output bitmap needs
        // the buffer's dimensions and config.
        inputAllocation = Allocation.createFromBitmap(renderScript, buffer, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

        return true;
    }

    @Override
    public void release() {
        // Order matters: allocations, then the script, then the context. Each field is nulled, so
        // repeated calls are harmless and prepare rebuilds the context afterwards.
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }

        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }

        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }

        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    @Override
    public void blur(Bitmap input, Bitmap output) {
        // Needs a successful prepare first, because these fields stay null until then.
        inputAllocation.copyFrom(input);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);

        outputAllocation.copyTo(output);
    }

    static boolean isDebuggable(Context context) {
        if (debuggable == null && context != null) {
            // Reads only the FLAG_DEBUGGABLE bit of the application's flags.
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debuggable.equals(Boolean.TRUE);
    }
}
