/*
 * Blurs bitmaps with the RenderScript Gaussian blur intrinsic. prepare creates the RenderScript
 * context and blur script once, sets the radius (the intrinsic accepts values above 0 up to 25),
 * and builds input and output allocations shaped like the buffer. blur copies a bitmap in, runs
 * the script and copies the result out. release destroys everything, so the next prepare starts
 * from scratch.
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

public class RenderScriptBlur implements BlurEngine {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;

    private Allocation inputAllocation;
    private Allocation outputAllocation;

    /**
     * Static, so it is computed once per class from the first non-null context and shared by every
     * instance.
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
        // The input allocation takes the buffer's size and pixel layout, and the output copies
        // that type, so bitmaps passed to blur later must match the buffer's width, height and
        // config.
        inputAllocation = Allocation.createFromBitmap(renderScript, buffer, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

        return true;
    }

    @Override
    public void release() {
        // Allocations are destroyed before the script and context they belong to. Nulling each
        // field makes a second release harmless and makes prepare rebuild the context.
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
        // Valid only after prepare returned true; before that the allocations and script are null.
        inputAllocation.copyFrom(input);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);

        outputAllocation.copyTo(output);
    }

    static boolean isDebuggable(Context context) {
        if (debuggable == null && context != null) {
            // Only the FLAG_DEBUGGABLE bit of the application flags decides the result.
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debuggable.equals(Boolean.TRUE);
    }
}
