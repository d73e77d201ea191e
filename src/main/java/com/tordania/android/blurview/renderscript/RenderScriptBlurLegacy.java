/*
 * Applies the RenderScript blur intrinsic to bitmaps. The first prepare creates the RenderScript
 * context and blur script. Every prepare sets the radius (valid above 0 up to 25) and makes input
 * and output allocations matching the buffer. blur copies in, blurs and copies out through those
 * allocations. release destroys them together with the script and context, and the next prepare
 * creates them again.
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

public class RenderScriptBlurLegacy implements BlurEngine {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;

    private Allocation inputAllocation;
    private Allocation outputAllocation;

    /**
     * One cached value per class, taken from the first non-null context and shared across
     * instances.
     */
    static Boolean debuggable;

    @Override
    public boolean prepare(Context context, Bitmap buffer, float radius) {
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // Debuggable apps get the exception. Release builds clean up partial state and
                // return false so the caller can skip blurring.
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
        // The output allocation reuses the input's type, so bitmaps given to blur must have the
        // buffer's width, height and config.
        inputAllocation = Allocation.createFromBitmap(renderScript, buffer, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

        return true;
    }

    @Override
    public void release() {
        // Allocations are freed before the script and context. Nulling the fields keeps a repeated
        // release harmless and forces prepare to recreate the context.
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
        // Only works after prepare returned true; otherwise these fields are null.
        inputAllocation.copyFrom(input);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);
    }

    static boolean isDebuggable(Context context) {
        if (debuggable == null && context != null) {
            // Only the FLAG_DEBUGGABLE bit of the application flags matters.
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debuggable.equals(Boolean.TRUE);
    }
}
